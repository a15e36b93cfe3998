/*
 * Resources that copy another instance's assets, display metrics and configuration.
 * getDrawable(int) passes each non-null drawable, with its id, to
 * TintDrawableManager.setupDrawableTint before returning it.
 */
package app.printer;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

final class CachingResources extends Resources {

    private final TintDrawableManager cache;

    public CachingResources(Resources resources, TintDrawableManager cache) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.cache = cache;
    }

    @Override
    public final Drawable getDrawable(int id) {
        Drawable drawable = super.getDrawable(id);
        if (drawable != null) {
            cache.setupDrawableTint(id, drawable);
        }
        return drawable;
    }
}
