/*
 * A LinearLayout that hands each fitSystemWindows insets Rect to an optional listener, then
 * applies the default handling. Any edits the listener makes to that Rect reach the superclass.
 */
package app.printer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FitWindowsLinearLayout extends LinearLayout implements FitSystemWindowsHost {

    private FitSystemWindowsHost.OnFitSystemWindowsListener fitSystemWindowsListener;

    public FitWindowsLinearLayout(Context context) {
        super(context);
    }

    public FitWindowsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnFitSystemWindowsListener(FitSystemWindowsHost.OnFitSystemWindowsListener listener) {
        // Only one listener is held; a later call replaces it and null disables it.
        fitSystemWindowsListener = listener;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (fitSystemWindowsListener != null) {
            fitSystemWindowsListener.onFitSystemWindows(insets);
        }

        // Whether the insets were consumed is decided by the superclass alone.
        return super.fitSystemWindows(insets);
    }
}
