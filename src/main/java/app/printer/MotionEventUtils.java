package app.printer;

import android.view.MotionEvent;

/**
 * Touch event calls of the auto-scroller.
 */
final class MotionEventUtils {

    private MotionEventUtils() {
    }

    /** The action without the pointer index bits. */
    static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }
}
