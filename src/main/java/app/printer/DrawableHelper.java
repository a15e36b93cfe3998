/*
 * Static pass-throughs that let a wrapping drawable forward its calls to a delegate Drawable. Each
 * method forwards one call with the same arguments. The one exception is jumpToCurrentState, which
 * goes through DrawableUtils.resetState rather than calling the Drawable directly.
 */
package app.printer;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Drawable calls that a {@link WrappedDrawable} passes on to its delegate.
 */
final class DrawableHelper {

    /**
     * Private so that the class, which has only static members, is never instantiated.
     */
    private DrawableHelper() {
    }

    static void jumpToCurrentState(Drawable drawable) {
        // Unlike the other methods, this one does not call the delegate's own method.
        DrawableUtils.resetState(drawable);
    }

    static void setAutoMirrored(Drawable drawable, boolean mirrored) {
        drawable.setAutoMirrored(mirrored);
    }

    static boolean isAutoMirrored(Drawable drawable) {
        return drawable.isAutoMirrored();
    }

    static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }

    static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }

    static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        drawable.setTintMode(mode);
    }

    static void setHotspot(Drawable drawable, float x, float y) {
        drawable.setHotspot(x, y);
    }

    static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
        drawable.setHotspotBounds(left, top, right, bottom);
    }
}
