/*
 * Drives the collate print option: a spinner edits the working value under
 * "key_print_option_collate", and applyOption copies it to the applied key "poCollate". The
 * spinner row is shown only for multi-page options with more than one copy, though setupView
 * writes a working value either way. isValid accepts any state.
 */
package app.printer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;

public final class PrintOptionSix extends PrintOption
{
    @Override
    public final void setupView(Activity activity, View view, PONPrinter printer, HashMap options, PrintSettingsScreen screen)
    {
        boolean enableCollation = false;
        View collationRow = view.findViewById(R2.IdRes.fragment_print_option_collate_tablerow);
        String numCopiesStr = (String) options.get("key_print_option_copies");
        // A missing or unparsable copy count stays 0, which keeps the row hidden.
        int numCopies = 0;
        if (numCopiesStr!= null && !numCopiesStr.isEmpty()) {
            try {
                numCopies = Integer.valueOf(numCopiesStr);
            } catch (Exception ignored){
            }
        }
        if (isMultiPage(options) && numCopies > 1)
            enableCollation = true;
        // The working value wins over the applied one; anything but "0" selects collation, so when
        // both keys are absent collation starts selected.
        String numStr = (String) options.get("key_print_option_collate");
        boolean selectCollation = false;
        String ponCollate = (String) options.get("poCollate");
        if (numStr == null)
        {
            if (!"0".equalsIgnoreCase(ponCollate))
                selectCollation = true;
        } else
        if (!"0".equalsIgnoreCase(numStr))
            selectCollation = true;
        if (collationRow != null)
        {
            int vis = enableCollation? View.VISIBLE : View.GONE;
            collationRow.setVisibility(vis);
        }
        int spinnerId = R2.IdRes.fragment_print_option_collate_spinner;
        int listLabelArray = R2.ArrayRes.print_option_collation_list_labels;
        Spinner collateSpinner = (Spinner) view.findViewById(spinnerId);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, listLabelArray, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        collateSpinner.setAdapter(adapter);
        Spinner spinner = (Spinner)view.findViewById(R2.IdRes.fragment_print_option_collate_spinner);
        if (spinner != null)
        {

            // Position 1 means collate and 0 means not; the listener maps any position above 0 to
            // "1".
            spinner.setSelection(selectCollation? 1 : 0);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView adapterview, View view1, int itempos, long l)
                {

                    String strValue = "0";
                    if (itempos > 0)
                        strValue = "1";
                    options.put("key_print_option_collate", strValue);
                }

                public void onNothingSelected(AdapterView adapterview)
                {
                }

            });
        }
        String key = "key_print_option_collate";
        String value = "0";
        if (selectCollation)
            value = "1";
        // Written even when the row is hidden, so after setupView, applyOption always has "0" or
        // "1" to copy.
        options.put(key, value);
    }


    @Override
    public final boolean applyOption(HashMap map)
    {
        map.put("poCollate", (String)map.get("key_print_option_collate"));
        return false;
    }

    @Override
    public final boolean isValid(PONPrinter ponprinter, HashMap map)
    {
        return true;
    }

    @Override
    public final void clearOption(HashMap map)
    {
        if(map != null)
            map.remove("key_print_option_collate");
    }

}
