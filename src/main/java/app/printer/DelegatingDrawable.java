/*
 * Drawable that paints nothing of its own and instead draws whichever drawables its DrawableState
 * holds, reading that state on every draw. Alpha and color filter calls are ignored, and opacity
 * is reported as unknown.
 */
package app.printer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class DelegatingDrawable extends Drawable {
    final DrawableState state;
    @Override public void draw(Canvas canvas) {
        // Draws either the current drawable alone, or the first drawable with the second on top
        // when secondVisible is set.
        if (state.showingCurrent) {
            if (state.currentDrawable != null) {
                state.currentDrawable.draw(canvas);
            }
        } else {
            if (state.firstDrawable != null) state.firstDrawable.draw(canvas);
            if (state.secondDrawable != null && state.secondVisible) state.secondDrawable.draw(canvas);
        }
    }

    @Override public void setAlpha(int alpha) { }

    @Override public void setColorFilter(ColorFilter cf) { }

    @Override public int getOpacity() { return PixelFormat.UNKNOWN; }

    public DelegatingDrawable(DrawableState state) {
        this.state = state;
    }
}
