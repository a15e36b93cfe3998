package app.printer;

import android.view.View;

/**
 * View calls of the menu presenters.
 */
final class ViewHelper {

    private ViewHelper() {
    }

    /** Ends the running state animations of the view's drawables, so they show the current state. */
    static void resetDrawableState(View view) {
        view.jumpDrawablesToCurrentState();
    }
}
