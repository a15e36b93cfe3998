/*
 * Handles the copies field of the print settings dialog through two parameter keys. setupView
 * seeds the working key from poCopies, or from 1 when that is unset, and a text watcher keeps the
 * key equal to the typed text. isValid accepts it only as an integer of 1 or more. applyOption
 * copies it to poCopies, and clearOption removes the working key while poCopies stays.
 */
package app.printer;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;

/**
 * Copies row. The working key key_print_option_copies holds the typed number (the collate row
 * reads it), and applyOption copies it to poCopies.
 */
public final class LeadingPrintOption extends PrintOption {

    @Override
    public final void setupView(Activity activity, View dialogView, PONPrinter printer, final HashMap parameters, final PrintSettingsScreen dialog) {
        String copies = (String) parameters.get("poCopies");
        if (copies == null || copies.isEmpty()) {
            copies = "1";
        }
        // The working key is written even when the row or field is missing from the layout, so
        // isValid and applyOption still find a value.
        parameters.put("key_print_option_copies", copies);
        View row = dialogView.findViewById(R2.IdRes.fragment_print_option_copies_tablerow);
        if (row != null) {
            row.setVisibility(View.VISIBLE);
        }
        EditText edit = (EditText) dialogView.findViewById(R2.IdRes.fragment_print_option_copies_edit);
        if (edit != null) {
            edit.setText(copies);
            // Each edit also notifies the dialog, which must implement OptionsChangeListener or
            // the cast throws ClassCastException.
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    parameters.put("key_print_option_copies", s.toString().trim());
                    // The collate row shows only for more than one copy.
                    ((OptionsChangeListener) dialog).onOptionsChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
    }

    @Override
    public final boolean isValid(PONPrinter printer, HashMap parameters) {
        try {
            // Missing, empty, non-numeric or out-of-int-range text throws NumberFormatException
            // and counts as invalid. 0 and negative numbers fail the check, while "3" passes.
            return Integer.parseInt((String) parameters.get("key_print_option_copies")) >= 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public final boolean applyOption(HashMap parameters) {
        parameters.put("poCopies", parameters.get("key_print_option_copies"));
        // The number of copies does not change the preview.
        return false;
    }

    @Override
    public final void clearOption(HashMap parameters) {
        // A null map is ignored.
        if (parameters != null) {
            parameters.remove("key_print_option_copies");
        }
    }
}
