/*
 * Inflates the print settings layout under a real activity's theme and reads the colour filter on
 * each widget's background or button drawable, before and after a state change. The expected
 * colours come from the app's control_normal and control_activated colour resources.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The print settings layout inflates its edit field, radio buttons and spinners as the tinted
 * widgets, under the app's theme, and each takes the colour its state asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class TintedWidgetsTest {

    /** The colour the drawable's tint currently gives. */
    private static int tint(Drawable drawable) {
        // getCurrent picks the drawable for the view's present state, and the cast fails the test
        // if that drawable's filter is not a PorterDuffColorFilter.
        return ((PorterDuffColorFilter) drawable.getCurrent().getColorFilter()).getColor();
    }

    @Test
    public void widgetsTakeTheTintOfTheirState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_print_setting, null);
        int normal = activity.getColor(R.color.control_normal);
        int activated = activity.getColor(R.color.control_activated);

        View edit = root.findViewById(R.id.fragment_print_option_page_range_selection_edit);
        assertTrue(edit instanceof ThemedEditText);
        assertEquals(normal, tint(edit.getBackground()));
        edit.setEnabled(false);
        int disabled = tint(edit.getBackground());
        // Only the low 24 bits, the RGB part, must match: if normal were 0xFF336699, the disabled
        // tint would have to end in 336699 with a lower alpha byte.
        assertEquals(normal & 0xFFFFFF, disabled & 0xFFFFFF);
        assertTrue(Color.alpha(disabled) < Color.alpha(normal));

        RadioButton all = root.findViewById(R.id.fragment_print_option_page_range_all_radio);
        RadioButton selection = root.findViewById(R.id.fragment_print_option_page_range_selection_radio);
        assertTrue(all instanceof TintRadioButton);
        all.setChecked(true);
        assertEquals(activated, tint(all.getButtonDrawable()));
        // Checking the first radio leaves the second at the normal tint; only the checked state
        // turns a button activated.
        assertEquals(normal, tint(selection.getButtonDrawable()));
        selection.setChecked(true);
        assertEquals(activated, tint(selection.getButtonDrawable()));

        View spinner = root.findViewById(R.id.fragment_print_option_duplex_spinner);
        assertTrue(spinner instanceof TintedSpinner);
        assertEquals(normal, tint(spinner.getBackground()));
        spinner.setEnabled(false);
        // The disabled spinner only has to differ from the normal tint, not take any set colour.
        assertNotEquals(normal, tint(spinner.getBackground()));

        View printerInfo = LayoutInflater.from(activity).inflate(R.layout.module_printer_information, null);
        assertTrue(printerInfo.findViewById(R.id.module_printer_scan_barcode) instanceof ThemedImageView);
    }
}
