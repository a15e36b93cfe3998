/*
 * Radio button whose button drawable is resolved from the android:button style attribute during
 * construction. Its later setButtonDrawable(int) calls load through a TintDrawableManager, so
 * listed ids get theme tinting.
 */
package app.printer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

public final class TintRadioButton extends RadioButton {
    private static final int[] buttonAttrs = new int[]{
            android.R.attr.button
    };
    private final TintDrawableManager drawableManager;

    public TintRadioButton(Context context) {
        this(context, null);
    }

    public TintRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public TintRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads only android:button, taking defaults from the given style attribute with no
        // default style resource.
        TypedArray array = context.obtainStyledAttributes(attrs, buttonAttrs, defStyleAttr, 0);
        AttributeDrawables drawables = new AttributeDrawables(context, array);
        setButtonDrawable(drawables.resolveDrawable(0));
        // The TypedArray is recycled only after the drawable has been resolved from it.
        drawables.attributes.recycle();
        // Keeps the manager already stored in drawables.resourceCache, creating one only when none
        // was set.
        if (drawables.resourceCache == null) {
            drawables.resourceCache = new TintDrawableManager(drawables.context);
        }
        drawableManager = drawables.resourceCache;
    }

    @Override
    public final void setButtonDrawable(int resid) {
        setButtonDrawable(drawableManager.loadDrawable(resid));
    }
}
