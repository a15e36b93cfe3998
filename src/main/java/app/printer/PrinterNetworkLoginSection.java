/*
 * Fills the network login part of the job accounting form from a printer's attributes and an
 * optional account. bind shows the group only when isFieldEnabled reports the
 * "key_jai_network_login_use" setting as on. It then sets the label from
 * "key_jai_network_login_label", masks the edit field when "key_jai_network_login_secure" is "1",
 * registers a FieldWatcher, and pre-fills the account's user name. The source key it reports is
 * the same use key that governs visibility.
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

/**
 * Binds the network login field of the job accounting inputs, masking it when the printer asks for a secure entry.
 */
public final class PrinterNetworkLoginSection extends PrinterOptionField implements AccountSection {

    @Override
    public final void bind(final Activity launcher, final View container, final PONPrinter printer, final HashMap printerSlots, final PONAccount account, final Refreshable sourceField) {
        final boolean visible = isFieldEnabled(printer, "key_jai_network_login_use");
        // The comparison against "1" ignores case. A missing attribute gives null, for which
        // equalsIgnoreCase returns false, so the field stays unmasked.
        final boolean secure = "1".equalsIgnoreCase(printer.attributes.get("key_jai_network_login_secure"));
        final String lead = getRequirementLabel(launcher, printer, "key_jai_network_login_use");
        final String guide = printer.attributes.get("key_jai_network_login_label");
        final View group = container.findViewById(R2.IdRes.fragment_print_job_accounting_network_login_group);
        // Without the group view nothing is bound at all: no label, no watcher and no pre-fill.
        if (group != null) {
            if (visible) {
                group.setVisibility(View.VISIBLE);
                final TextView label = ((TextView) container.findViewById(R2.IdRes.fragment_print_job_accounting_network_login_label));
                if (label != null) {
                    label.setText(guide);
                }
                final EditText login = ((EditText) container.findViewById(R2.IdRes.fragment_print_job_accounting_network_login_edit));
                if (login != null) {
                    if (secure) {
                        login.setTransformationMethod(new PasswordTransformationMethod());
                    } else {
                        // Clears masking left by an earlier bind on the same view when the printer
                        // no longer asks for a secure entry.
                        login.setTransformationMethod(null);
                    }
                    // The watcher is registered before setText below, so the pre-filled user name
                    // already reaches it along with printerSlots and sourceField.
                    login.addTextChangedListener(new PrinterOptionField.FieldWatcher(printerSlots, sourceField));
                    if (account != null) {
                        final String userLogin = account.userName;
                        // A blank or null user name becomes "". With no account the field keeps
                        // whatever text it already had.
                        login.setText(EmailValidator.isBlank(userLogin) ? "" : userLogin);
                    }
                    // The hint is the requirement label built for the same use key.
                    login.setHint(lead);
                }
            } else {
                group.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final String getTargetKey() {
        return "networkLogin";
    }

    @Override
    protected final String getSourceKey() {
        return "key_jai_network_login_use";
    }
}
