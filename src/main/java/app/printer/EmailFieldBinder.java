/*
 * Binds the email address group of the accounting screen the same way the client UID binder does,
 * and adds two things. It prefills the field from the account's user name when that name is a
 * valid email. Its isValid method checks the entered value when the printer marks the field
 * required.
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

public final class EmailFieldBinder extends PrinterOptionField implements AccountSection {

    @Override
    protected final String getSourceKey() {
        return "key_jai_email_address_use";
    }

    @Override
    protected final String getTargetKey() {
        return "userEmail";
    }

    @Override
    public final void bind(Activity activity, View root, PONPrinter printer, HashMap namedInfo, PONAccount account, Refreshable displayView) {
        boolean enabled = isFieldEnabled(printer, "key_jai_email_address_use");

        // "1" in any letter case turns on password masking; any other value, or none, leaves the
        // text visible.
        boolean secure = "1".equalsIgnoreCase(printer.attributes.get("key_jai_email_address_secure"));
        String hint = getRequirementLabel(activity, printer, "key_jai_email_address_use");
        String label = printer.attributes.get("key_jai_email_address_label");

        View group = root.findViewById(R2.IdRes.fragment_print_job_accounting_email_address_group);
        if (group != null) {
            if (enabled) {
                group.setVisibility(View.VISIBLE);

                TextView labelView = (TextView) root.findViewById(R2.IdRes.fragment_print_job_accounting_email_address_label);
                if (labelView != null) {
                    labelView.setText(label);
                }

                EditText text = (EditText) root.findViewById(R2.IdRes.fragment_print_job_accounting_email_address_edit);
                if (text != null) {
                    if (secure) {
                        text.setTransformationMethod(new PasswordTransformationMethod());
                    } else {
                        text.setTransformationMethod(null);
                    }
                    text.addTextChangedListener(new FieldWatcher(namedInfo, displayView));
                    // A null account leaves whatever text the field already holds; otherwise an
                    // invalid user name clears the field rather than showing a non-email value.
                    if (account != null) {
                        String accountEmail = account.userName;
                        if (!EmailValidator.isValid(accountEmail)) {
                            text.setText("");
                        } else {
                            text.setText(accountEmail);
                        }
                    }
                    text.setHint(hint);
                }
            } else {
                group.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean isValid(PONPrinter printer, HashMap namedInfo) {
        // Fields that are not marked required always pass.
        boolean valid = true;

        if ("required".equalsIgnoreCase(printer.attributes.get("key_jai_email_address_use"))) {
            // The entered value is read from namedInfo under the attribute key itself, not under
            // the userEmail field name.
            String value = (String) namedInfo.get("key_jai_email_address_use");

            // A null value counts as length 0, so a missing entry fails; a 1025-character entry
            // also fails before the email check runs, while a 20-character entry is passed to
            // EmailValidator.
            int valueLength = value != null ? value.length() : 0;
            if (valueLength > 0 && valueLength <= 1024) {
                valid = EmailValidator.isValid(value);
            } else {
                valid = false;
            }
        }

        return valid;
    }
}
