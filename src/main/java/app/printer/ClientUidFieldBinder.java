/*
 * Sets up the client UID input group of a print-job accounting screen from printer attributes. The
 * group is shown or hidden, and when it is shown its label, masking, hint and a change watcher are
 * set. getSourceKey and getTargetKey return the printer attribute key and the field name that this
 * binder pairs.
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

public final class ClientUidFieldBinder extends PrinterOptionField implements AccountSection {

    @Override
    protected final String getSourceKey() {
        return "key_jai_client_uid_use";
    }

    @Override
    protected final String getTargetKey() {
        return "clientUID";
    }

    @Override
    public final void bind(Activity activity, View root, PONPrinter printer, HashMap namedInfo, PONAccount account, Refreshable screen) {
        // Enablement and hint both come from the base class, keyed by the same attribute that
        // getSourceKey returns.
        boolean enabled = isFieldEnabled(printer, "key_jai_client_uid_use");
        String hint = getRequirementLabel(activity, printer, "key_jai_client_uid_use");

        // Masking applies only when the secure attribute is "1" in any letter case; a missing
        // attribute gives false.
        boolean secure = "1".equalsIgnoreCase(printer.attributes.get("key_jai_client_uid_secure"));
        String label = printer.attributes.get("key_jai_client_uid_label");

        View group = root.findViewById(R2.IdRes.fragment_print_job_accounting_client_uid_group);
        // If the layout has no group view, nothing is bound.
        if (group != null) {
            if (enabled) {
                group.setVisibility(View.VISIBLE);

                TextView labelView = (TextView) root.findViewById(R2.IdRes.fragment_print_job_accounting_client_uid_label);
                if (labelView != null) {
                    labelView.setText(label);
                }

                EditText text = (EditText) root.findViewById(R2.IdRes.fragment_print_job_accounting_client_uid_edit);
                if (text != null) {
                    if (secure) {
                        text.setTransformationMethod(new PasswordTransformationMethod());
                    } else {
                        // Clearing the method explicitly makes a field that an earlier bind masked
                        // show plain text again when the printer is not secure.
                        text.setTransformationMethod(null);
                    }
                    text.addTextChangedListener(new FieldWatcher(namedInfo, screen));
                    text.setHint(hint);
                }
            } else {
                group.setVisibility(View.GONE);
            }
        }
    }
}
