/*
 * Drives the duplex choice through the print settings dialog. setupView fills the spinner and
 * seeds the working key from the printer's permit. isValid checks the working key against the
 * allowed values, applyOption copies it into poDuplex, and clearOption drops it. getValues and
 * getLabels must branch on the permit the same way, because one spinner position indexes both
 * arrays.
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
 * Duplex row, shown for printers that can print both sides (key_capability_duplex). Which sides
 * are offered, and which comes first as the default, follows key_permit_duplex: "0" one side
 * only, "2" both sides by default, "3" both sides only, anything else one side by default. The
 * working key key_print_option_duplex holds the choice; applyOption copies it to poDuplex.
 */
public final class MedialPrintOption extends PrintOption {
    private static final String OFF = "Off";
    private static final String LONG = "LongEdge";
    private static final String SHORT = "ShortEdge";

    @Override
    public final void setupView(Activity activity, View dialogView, PONPrinter printer, final HashMap parameters, PrintSettingsScreen dialog) {
        final String[] values = getValues(printer);
        View row = dialogView.findViewById(R2.IdRes.fragment_print_option_duplex_tablerow);
        if (row != null) {
            // The row is hidden when only one value is allowed, as with permit "0", where Off is
            // the only choice.
            row.setVisibility(values.length > 1 ? View.VISIBLE : View.GONE);
        }
        // Preselects the saved poDuplex value. If it is missing or not allowed for this printer,
        // position 0 is used, which is the default for that permit: for example, LongEdge for
        // permit "2".
        int position = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(parameters.get("poDuplex"))) {
                position = i;
            }
        }
        // The working key is written up front, so isValid holds even if the user never touches the
        // spinner.
        parameters.put("key_print_option_duplex", values[position]);
        Spinner spinner = (Spinner) dialogView.findViewById(R2.IdRes.fragment_print_option_duplex_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, getLabels(printer), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(position);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Ignores a position past the end of the values, in case the label array is
                // longer.
                if (itemPosition < values.length) {
                    parameters.put("key_print_option_duplex", values[itemPosition]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private static String getPermit(PONPrinter printer) {
        // Without a positive key_capability_duplex the permit is forced to "0", so only Off is
        // offered whatever key_permit_duplex says.
        boolean capable = printer != null && PONPrinter.isPositiveInteger(printer.attributes.get("key_capability_duplex"));
        return capable ? PONPrinter.nullToEmpty(printer.attributes.get("key_permit_duplex")) : "0";
    }

    /**
     * The values in the order of the label array getLabels picks.
     */
    static String[] getValues(PONPrinter printer) {
        String permit = getPermit(printer);
        if ("0".equals(permit)) {
            return new String[] {OFF};
        } else if ("2".equals(permit)) {
            return new String[] {LONG, SHORT, OFF};
        } else if ("3".equals(permit)) {
            return new String[] {LONG, SHORT};
        }
        // Any other permit, such as "1" or an empty one, gives the one-side-default order Off,
        // LongEdge, ShortEdge.
        return new String[] {OFF, LONG, SHORT};
    }

    private static int getLabels(PONPrinter printer) {
        String permit = getPermit(printer);
        if ("0".equals(permit)) {
            return R2.ArrayRes.print_option_duplex_simplex_only_list_labels;
        } else if ("2".equals(permit)) {
            return R2.ArrayRes.print_option_duplex_duplex_default_list_labels;
        } else if ("3".equals(permit)) {
            return R2.ArrayRes.print_option_duplex_duplex_only_list_labels;
        }
        return R2.ArrayRes.print_option_duplex_simplex_default_list_labels;
    }

    @Override
    public final boolean isValid(PONPrinter printer, HashMap parameters) {
        for (String value : getValues(printer)) {
            // A missing working key never equals a value, so the option is then invalid.
            if (value.equals(parameters.get("key_print_option_duplex"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean applyOption(HashMap parameters) {
        parameters.put("poDuplex", parameters.get("key_print_option_duplex"));
        return false;
    }

    @Override
    public final void clearOption(HashMap parameters) {
        // A null map is tolerated here.
        if (parameters != null) {
            parameters.remove("key_print_option_duplex");
        }
    }
}
