package app.printer;

import android.widget.AdapterView;

/**
 * Hears which entry of a toolbar's dropdown list was selected.
 */
public interface DropdownListener extends AdapterView.OnItemSelectedListener {
}
