/*
 * Turns splitting of touch events across a ViewGroup's children on or off.
 */
package app.printer;

import android.view.ViewGroup;

class ViewGroupHelper {
    public static void setMotionSplitting(ViewGroup paramViewGroup, boolean paramBoolean) {
        paramViewGroup.setMotionEventSplittingEnabled(paramBoolean);
    }
}
