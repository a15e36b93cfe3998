package app.printer;

import android.app.Activity;
import android.view.View;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;
import java.util.Map;

/**
 * One job-accounting input of the job-accounting dialog: it shows its group when the printer asks
 * for it, records edits into the dialog's parameters, validates them and writes the value the job
 * sends.
 */
public interface AccountSection {

    /**
     * Shows or hides the section's views in root for the printer; edits go into values and call
     * back the dialog, which re-checks every section.
     */
    void bind(Activity activity, View root, PONPrinter printer, HashMap values, PONAccount account, Refreshable dialog);

    boolean isValid(PONPrinter printer, HashMap<String, String> values);

    /**
     * Copies the entered value to the key the job sends; returns whether the section applies to the
     * printer.
     */
    boolean putValue(PONPrinter printer, Map<String, String> values);
}
