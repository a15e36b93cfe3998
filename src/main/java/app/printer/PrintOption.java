/*
 * Base type for one row of the print settings dialog. A row sets up its view, validates its value,
 * copies the edited value into the final parameter key and clears its temporary key.
 */
package app.printer;

import android.app.Activity;
import android.view.View;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;

public abstract class PrintOption {


    public abstract void setupView(Activity activity, View dialogView, PONPrinter printer, HashMap parameters, PrintSettingsScreen controller);

    public abstract boolean isValid(PONPrinter printer, HashMap parameters);

    public abstract boolean applyOption(HashMap parameters);

    public abstract void clearOption(HashMap parameters);

    /**
     * A total page count of 0 counts as multi-page, just as a count of 2 or more does; only a
     * count of 1 or less, other than 0, returns false.
     */
    protected static boolean isMultiPage(HashMap parameters) {
        boolean multiPage = false;
        if (null != parameters) {
            String strTotalPages = (String) parameters.get("key_total_page_number");
            int totalPages = Integer.valueOf(strTotalPages);
            multiPage = (totalPages > 1 || totalPages == 0);
        }
        return multiPage;
    }
}
