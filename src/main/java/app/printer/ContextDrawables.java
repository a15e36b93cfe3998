package app.printer;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables styled by a context's theme.
 */
public final class ContextDrawables {

    private ContextDrawables() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
