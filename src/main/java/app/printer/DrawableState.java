package app.printer;

import android.graphics.drawable.Drawable;

/**
 * What a {@link DelegatingDrawable} draws: either the current drawable alone, or the first
 * drawable with the second on top while it is visible.
 */
class DrawableState {
    boolean showingCurrent;
    Drawable currentDrawable;
    Drawable firstDrawable;
    Drawable secondDrawable;
    boolean secondVisible;
}
