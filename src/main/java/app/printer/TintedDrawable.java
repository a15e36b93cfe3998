/*
 * Wraps a drawable and sets on it a colour filter whose colour the colour state list picks for the
 * current state, using TintDrawableManager.srcInMode when no mode is given.
 */
package app.printer;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Tints its delegate with the colour that a colour state list gives for the current state, and
 * changes the tint whenever the state changes.
 */
class TintedDrawable extends WrappedDrawable {
    private final ColorStateList tint;
    private final PorterDuff.Mode mode;
    private Integer currentColor;

    public TintedDrawable(Drawable delegate, ColorStateList tint) {
        this(delegate, tint, TintDrawableManager.srcInMode);
    }

    public TintedDrawable(Drawable delegate, ColorStateList tint, PorterDuff.Mode mode) {
        super(delegate);
        this.tint = tint;
        this.mode = mode;
        // Tinting once here makes the first draw use the colour for the initial state.
        updateTint(getState());
    }

    @Override
    public boolean isStateful() {
        return tint.isStateful() || super.isStateful();
    }

    @Override
    public boolean setState(int[] state) {
        boolean changed = super.setState(state);
        // updateTint runs even when the delegate reports no change, and the result is true if
        // either side changed.
        return updateTint(state) || changed;
    }

    private boolean updateTint(int[] state) {
        int color = tint.getColorForState(state, tint.getDefaultColor());
        // currentColor starts null, so the first call always sets a filter; later, an unchanged
        // colour skips building a new filter.
        if (currentColor != null && currentColor == color) {
            return false;
        }
        currentColor = color;
        setColorFilter(new PorterDuffColorFilter(color, mode));
        return true;
    }
}
