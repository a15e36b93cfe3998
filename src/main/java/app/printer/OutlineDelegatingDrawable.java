/*
 * Adds outline support to the delegating drawable. The outline is taken from the current drawable
 * or, otherwise, from the first one.
 */
package app.printer;

import android.graphics.Outline;

class OutlineDelegatingDrawable extends DelegatingDrawable {

    public OutlineDelegatingDrawable(DrawableState state) {
        super(state);
    }

    @Override
    public void getOutline(Outline outline) {
        if (state.showingCurrent) {
            if (state.currentDrawable != null) {
                state.currentDrawable.getOutline(outline);
            }
        } else {
            if (state.firstDrawable != null) {
                state.firstDrawable.getOutline(outline);
            }
        }
    }
}
