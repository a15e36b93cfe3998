package app.printer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Reads drawables from a widget's styled attributes. A drawable given as a resource is loaded
 * through a {@link TintDrawableManager}, so the toolkit's tintable drawables come out tinted.
 */
public final class AttributeDrawables {
    public final Context context;
    public final TypedArray attributes;
    /** Created on the first resource drawable; the widgets keep it for later loads. */
    public TintDrawableManager resourceCache;

    public AttributeDrawables(Context context, TypedArray attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    /** The drawable at the index, or null when the attribute is not set. */
    public Drawable resolveDrawable(int index) {
        int resId = attributes.getResourceId(index, 0);
        if (resId == 0) {
            return attributes.getDrawable(index);
        }
        if (resourceCache == null) {
            resourceCache = new TintDrawableManager(context);
        }
        return resourceCache.loadDrawable(resId);
    }
}
