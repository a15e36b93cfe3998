/*
 * Drives the color print option through a spinner and two map keys: the applied value under
 * "poColor" and the working value under "key_print_option_color". setupView reads the applied
 * value and shows it in the spinner when the printer reports color capability; user picks then
 * keep the working value in step. isValid checks the working value against the printer,
 * applyOption copies it back to the applied key, and clearOption drops it.
 */
package app.printer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;
import java.util.Map;

public final class PrintOptionFour extends PrintOption
{
    @Override
    public final void setupView(Activity activity, View printoptionview, PONPrinter ponprinter, HashMap poroptions, PrintSettingsScreen printsettingsscreen)
    {
        String numStr;
        View v = printoptionview.findViewById(R2.IdRes.fragment_print_option_color_tablerow);
        if (isColorCapable(ponprinter))
        {
            int spinnerId = R2.IdRes.fragment_print_option_color_spinner;
            int colorValue = R2.ArrayRes.print_option_color_selection_string_value;
            Spinner spinnerColors = (Spinner) printoptionview.findViewById(spinnerId);
            ArrayAdapter<CharSequence> arraycharsequence = ArrayAdapter.createFromResource(activity, colorValue, android.R.layout.simple_spinner_item);
            arraycharsequence.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerColors.setAdapter(arraycharsequence);
            numStr = (String) poroptions.get("poColor");
            // Stays 1 when "poColor" is missing or not an integer, since Integer.valueOf then
            // throws; any value outside 0 to 1 is then forced to 0, so "5" selects item 0.
            int num = 1;
            try {
                num = Integer.valueOf(numStr).intValue();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            if(num > 1 || num <0)
                num = 0;
            Spinner spinner = (Spinner) printoptionview.findViewById(R2.IdRes.fragment_print_option_color_spinner);
            spinner.setSelection(num);
            // Stores the picked position as a string, so item 1 becomes "1", in the same map the
            // caller passed in.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView adapterview, View view1, int itemno, long l) {
                Map map = poroptions;
                String s1 = "key_print_option_color";
                int num = itemno;
                String s2 = String.valueOf(num);
                map.put(s1, s2);
                }

                public void onNothingSelected(AdapterView adapterview)
                {
                }
            });
            if(v != null) {
                // 0 and 8 are View.VISIBLE and View.GONE.
                v.setVisibility(0);
            }
            String s1 = "key_print_option_color";
            String s2 = String.valueOf(num);
            poroptions.put(s1, s2);
        } else {
            if(v != null)
                v.setVisibility(8);
            // Without color capability the working value is forced to "0", which isValid always
            // accepts.
            poroptions.put("key_print_option_color", "0");
        }return;
    }

    @Override
    public final boolean applyOption(HashMap hash)
    {
            String s = "poColor";
            // Copied as it is, including null if setupView never wrote the working key.
            String s1 = (String)hash.get("key_print_option_color");
            hash.put(s, s1);
            return false;
    }


    @Override
    public final boolean isValid(PONPrinter ponprinter, HashMap hashmap)
    {
        // "1" passes only for a color-capable printer, "0" always passes, and anything else, null
        // included, fails; for "0", isValid is cleared so that the capability check is skipped.
        String key = "key_print_option_color";
        String optval = (String)hashmap.get(key);
        boolean flag = "1".equalsIgnoreCase(optval);
        boolean isValid = true;
        if(!flag)
        {
            flag = "0".equalsIgnoreCase(optval);
            isValid = false;
            if(!flag)
                return false;
        }
        if(!isColorCapable(ponprinter) && isValid)
            return false;
        return true;
    }
    /**
     * False for a null printer or for a missing or empty "key_capability_color" attribute;
     * otherwise it returns PONPrinter.isPositiveInteger applied to that attribute.
     */
    private static boolean isColorCapable(PONPrinter ponprinter)
    {
        boolean flag = false;
        if(ponprinter != null)
        {
            String s = ponprinter.attributes.get("key_capability_color");
            if(s != null && !s.isEmpty())
                return PONPrinter.isPositiveInteger(ponprinter.attributes.get("key_capability_color"));
        }
        return flag;
    }

    @Override
    public final void clearOption(HashMap map)
    {
        if(map != null)
            map.remove("key_print_option_color");
    }
}
