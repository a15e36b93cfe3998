/*
 * Shows the sheet range row only when key_doc_name ends in .xls or .xlsx, in any case, preselects
 * the spinner from the stored poXLSSheetRange and writes each pick under
 * key_print_option_sheet_range in the shared parameters map. applyOption later copies that working
 * value to poXLSSheetRange, clearOption drops it, and isValid always passes.
 */
package app.printer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;

/**
 * Sheet range row, shown for spreadsheets only (a document named .xls or .xlsx): the active sheet
 * or all sheets. The working key key_print_option_sheet_range holds the choice; applyOption copies
 * it to poXLSSheetRange.
 */
public final class TrailingPrintOption extends PrintOption {
    /**
     * Positions 0 and 1 must follow the order of the print_option_xls_sheet_range array the
     * spinner shows, since spinner positions map straight onto these values.
     */
    private static final String[] VALUES = {"Active", "All"};

    @Override
    public final void setupView(Activity activity, View dialogView, PONPrinter printer, final HashMap parameters, PrintSettingsScreen dialog) {
        boolean sheets = isSpreadsheet(parameters);
        View row = dialogView.findViewById(R2.IdRes.fragment_print_option_sheet_range_tablerow);
        if (row != null) {
            row.setVisibility(sheets ? View.VISIBLE : View.GONE);
        }
        if (!sheets) {
            return;
        }
        // Any stored value other than exactly "All", none included, selects Active; it is written
        // back at once so applyOption has a value even if the spinner is never touched.
        int position = VALUES[1].equals(parameters.get("poXLSSheetRange")) ? 1 : 0;
        parameters.put("key_print_option_sheet_range", VALUES[position]);
        Spinner spinner = (Spinner) dialogView.findViewById(R2.IdRes.fragment_print_option_sheet_range_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R2.ArrayRes.print_option_xls_sheet_range, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(position);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Any position above 0 maps to All, so a longer array cannot index past VALUES.
                parameters.put("key_print_option_sheet_range", VALUES[itemPosition > 0 ? 1 : 0]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private static boolean isSpreadsheet(HashMap parameters) {
        String extension = FileExtensions.getExtension(PONPrinter.nullToEmpty((String) parameters.get("key_doc_name")));
        return ".xls".equalsIgnoreCase(extension) || ".xlsx".equalsIgnoreCase(extension);
    }

    @Override
    public final boolean isValid(PONPrinter printer, HashMap parameters) {
        return true;
    }

    @Override
    public final boolean applyOption(HashMap parameters) {
        Object value = parameters.get("key_print_option_sheet_range");
        if (value != null) {
            parameters.put("poXLSSheetRange", value);
        }
        // The copy happens only after setupView or a pick has stored a working value, so for other
        // documents poXLSSheetRange stays as it was.
        return false;
    }

    @Override
    public final void clearOption(HashMap parameters) {
        if (parameters != null) {
            parameters.remove("key_print_option_sheet_range");
        }
    }
}
