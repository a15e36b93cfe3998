/*
 * Binds the accounting metadata input to printer attributes. The group is shown only when the
 * "_use" attribute enables it, and the field is masked when the printer marks the metadata secure.
 * A FieldWatcher is attached that receives the shared map and the Refreshable context.
 */
package app.printer;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;

public final class AccountMetadataSection extends PrinterOptionField implements AccountSection {
    @Override
    protected final String getSourceKey() {
        // Same attribute key that bind passes to isFieldEnabled and getRequirementLabel.
        return "key_jai_session_meta_data_use";
    }

    @Override
    protected final String getTargetKey() {
        return "sessionMetaData";
    }

    @Override
    public final void bind(Activity activity, View proto, PONPrinter printer, HashMap map, PONAccount account, Refreshable context) {
        boolean enabled = this.isFieldEnabled(printer, "key_jai_session_meta_data_use");
        // Only the string "1", in any case, turns masking on; a missing attribute gives null,
        // which equalsIgnoreCase treats as false.
        boolean secure = "1".equalsIgnoreCase(printer.attributes.get("key_jai_session_meta_data_secure"));
        String requiredString = this.getRequirementLabel(activity, printer, "key_jai_session_meta_data_use");
        String labelString = printer.attributes.get("key_jai_session_meta_data_label");

        View group = proto.findViewById(R2.IdRes.fragment_print_job_accounting_metadata_group);

        // Each lookup is null-checked, so a layout without one of these views simply skips that
        // step.
        if (group != null) {
            if (enabled) {
                group.setVisibility(View.VISIBLE);

                TextView label = proto.findViewById(R2.IdRes.fragment_print_job_accounting_metadata_label);

                if (label != null) {
                    label.setText(labelString);
                }

                EditText field = proto.findViewById(R2.IdRes.fragment_print_job_accounting_metadata_edit);

                if (field != null) {
                    // Secure metadata is masked like a password
                    if (secure) {
                        field.setTransformationMethod(new PasswordTransformationMethod());
                    } else {
                        // A null transformation shows the text as typed.
                        field.setTransformationMethod(null);
                    }

                    PrinterOptionField.FieldWatcher fieldWatcher = new PrinterOptionField.FieldWatcher(map, context);
                    // addTextChangedListener adds to any watchers already on the field, so each
                    // bind call attaches one more.
                    field.addTextChangedListener(fieldWatcher);
                    // The hint shows the requirement label while the field is empty.
                    field.setHint(requiredString);
                }
            } else {
                group.setVisibility(View.GONE);
            }
        }
    }
}
