/*
 * ImageView that applies the background and src drawables from its XML attributes through
 * AttributeDrawables. It keeps a TintDrawableManager so that resources set later in code through
 * setImageResource are loaded by the same manager.
 */
package app.printer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ThemedImageView extends ImageView {
    private static final int[] IMAGE_ATTRS;

    static {
        IMAGE_ATTRS = new int[]{android.R.attr.background, android.R.attr.src};
    }

    private final TintDrawableManager drawables;

    public ThemedImageView(Context context) {
        this(context, null);
    }

    public ThemedImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ThemedImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        TypedArray array = context.obtainStyledAttributes(attr, IMAGE_ATTRS, defStyle, 0);
        AttributeDrawables attrs = new AttributeDrawables(context, array);
        // Index 0 is background and index 1 is src, matching IMAGE_ATTRS; an attribute with no
        // value leaves the view's default for it untouched.
        if (attrs.attributes.length() > 0) {
            if (attrs.attributes.hasValue(0)) {
                Drawable background = attrs.resolveDrawable(0);
                setBackgroundDrawable(background);
            }

            if (attrs.attributes.hasValue(1)) {
                Drawable d = attrs.resolveDrawable(1);
                setImageDrawable(d);
            }
        }
        attrs.attributes.recycle();

        // The manager is created on attrs only if missing and is read back from
        // attrs.resourceCache, so drawables is never null after construction.
        if (attrs.resourceCache == null) {
            attrs.resourceCache = new TintDrawableManager(attrs.context);
        }

        this.drawables = attrs.resourceCache;
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(this.drawables.loadDrawable(resId));
    }
}
