/*
 * A FrameLayout that passes the insets it receives in fitSystemWindows to one optional listener,
 * then runs the default handling. The same Rect goes on to super, so changes the listener makes to
 * it take effect.
 */
package app.printer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FitWindowsFrameLayout extends FrameLayout implements FitSystemWindowsHost {

    private FitSystemWindowsHost.OnFitSystemWindowsListener fitSystemWindowsListener;

    public FitWindowsFrameLayout(Context context) {
        super(context);
    }

    public FitWindowsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnFitSystemWindowsListener(FitSystemWindowsHost.OnFitSystemWindowsListener listener) {
        // Replaces any earlier listener; null stops the notifications.
        fitSystemWindowsListener = listener;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (fitSystemWindowsListener != null) {
            fitSystemWindowsListener.onFitSystemWindows(insets);
        }

        // The framework's result is returned unchanged.
        return super.fitSystemWindows(insets);
    }
}
