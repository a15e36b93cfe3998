package app.printer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;

/**
 * The list popup a {@link CascadingMenuPopup} shows its menu in.
 */
public class MenuPopupWindow extends ListPopupWindow {

    public MenuPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
