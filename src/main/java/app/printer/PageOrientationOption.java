/*
 * Drives the page orientation spinner in the print settings dialog. setupView fills the spinner
 * from a label array and a value array, both chosen from the total page count. It selects the
 * saved poOrientation value, or NotSet when nothing matches and NotSet is offered, and records
 * each selection under the temporary key_print_option_orientation key. isValid checks that the
 * temporary value is one of the offered values. applyOption copies it into poOrientation, and
 * clearOption removes the temporary key.
 */
package app.printer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;

public final class PageOrientationOption extends PrintOption {

    @Override
    public final void setupView(Activity activity, View dialogView, PONPrinter printer, final HashMap parameters, PrintSettingsScreen dialog) {
        View row = dialogView.findViewById(R.id.fragment_print_option_page_orientation_tablerow);

        String strTotalPageNumber = (String) parameters.get("key_total_page_number");

        // The label array and the value array are picked by the same page-count rule, so spinner
        // position i corresponds to poValues[i].
        int commandId = getLabelResId(strTotalPageNumber);
        final String[] poValues = getOrientationValues(strTotalPageNumber);

        Spinner spinner = (Spinner) dialogView.findViewById(R.id.fragment_print_option_page_orientation_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, commandId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (null != row) {
            row.setVisibility(View.VISIBLE);
        }

        // The match ignores case; a null or unmatched saved value leaves poIndex at -1.
        String poOrientation = (String) parameters.get("poOrientation");
        int poIndex = -1;
        for (int i = 0; i < poValues.length; i++) {
            if (poValues[i].equalsIgnoreCase(poOrientation)) {
                poIndex = i;
                break;
            }
        }
        spinner = (Spinner) dialogView.findViewById(R.id.fragment_print_option_page_orientation_spinner);
        // With no match, NotSet is selected and written to both keys only if the value list offers
        // it; otherwise the spinner keeps its default position and neither key is written.
        if (poIndex < 0) {
            // not set is the default if possible
            int notSetIndex = -1;
            for (int i = 0; i < poValues.length; i++) {
                if (poValues[i].equalsIgnoreCase("NotSet")) {
                    notSetIndex = i;
                    break;
                }
            }
            if (notSetIndex >= 0) {
                spinner.setSelection(notSetIndex);
                parameters.put("poOrientation", "NotSet");
                parameters.put("key_print_option_orientation", "NotSet");
            }
        } else {
            spinner.setSelection(poIndex);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long arg3) {
                String strTotalPageNumber = (String) parameters.get("key_total_page_number");
                // The value list is rebuilt from the current page count on each selection. The
                // position guard stops a label array longer than the value array from indexing
                // past its end.
                String[] poValues = getOrientationValues(strTotalPageNumber);

                if (position < poValues.length) {
                    String selectedValue = poValues[position];
                    // Only the temporary key changes here; poOrientation is written later by
                    // applyOption.
                    parameters.put("key_print_option_orientation", selectedValue);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }



    @Override
    public final boolean applyOption(HashMap parameters) {
        String option = (String) parameters.get("key_print_option_orientation");

        // A null or empty option leaves poOrientation as it was. The method always returns true,
        // so it always reports a change to the dialog.
        if (null != option && !option.isEmpty()) {
            parameters.put("poOrientation", option);
        }
        return true;
    }

    @Override
    public final boolean isValid(PONPrinter printer, HashMap parameters) {
        boolean valid = false;

        // Example: a page count of 3 selects PORTRAIT_LANDSCAPE, so a stored value passes only if
        // that array contains it; a null option never matches.
        String strTotalPageNumber = (String) parameters.get("key_total_page_number");
        String[] poValues = getOrientationValues(strTotalPageNumber);

        String option = (String) parameters.get("key_print_option_orientation");
        int poIndex = -1;
        for (int i = 0; i < poValues.length; i++) {
            if (poValues[i].equalsIgnoreCase(option)) {
                poIndex = i;
                break;
            }
        }
        if (poIndex >= 0) {
            valid = true;
        }
        return valid;
    }

    private static int getLabelResId(String strTotalPageNumber) {
        // A null or non-numeric count leaves totalPages at 0, which selects the labels array used
        // for zero or negative counts.
        Integer totalPages = 0;
        try {
            totalPages = Integer.valueOf(strTotalPageNumber);
        } catch (NumberFormatException nfe) {
            // default needed
        }
        int retResourceId;

        if (totalPages > 0) {
            retResourceId = R.array.print_option_page_orientation_list_labels_preview;
        } else {
            retResourceId = R.array.print_option_page_orientation_list_labels;
        }
        return retResourceId;
    }

    /**
     * A count that is zero, negative, null or non-numeric yields PORTRAIT_LANDSCAPE_NOT_SET; any
     * positive count yields PORTRAIT_LANDSCAPE.
     */
    final static String[] getOrientationValues(String strTotalPageNumber) {
        Integer totalPages = 0;
        try {
            totalPages = Integer.valueOf(strTotalPageNumber);
        } catch (NumberFormatException nfe) {
            // default needed
        }

        String[] poValues;

        if (totalPages > 0) {
            poValues = PrintJobKeys.PORTRAIT_LANDSCAPE;
        } else {
            poValues = PrintJobKeys.PORTRAIT_LANDSCAPE_NOT_SET;
        }
        return poValues;
    }

    @Override
    public final void clearOption(HashMap parameters) {
        // Only the temporary key is removed; poOrientation keeps whatever applyOption wrote.
        if (null != parameters) {
            parameters.remove("key_print_option_orientation");
        }
    }
}
