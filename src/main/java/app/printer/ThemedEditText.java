/*
 * EditText whose background comes from the android:background attribute, resolved through
 * AttributeDrawables. The two-argument constructor uses the platform editTextStyle as its default
 * style.
 */
package app.printer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

public final class ThemedEditText extends EditText {
    private static final int[] BACKGROUND_ATTRS;

    static {
        BACKGROUND_ATTRS = new int[]{android.R.attr.background};
    }

    public ThemedEditText(Context context) {
        this(context, null);
    }

    public ThemedEditText(Context context, AttributeSet attr) {
        this(context, attr, android.R.attr.editTextStyle);
    }

    public ThemedEditText(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        // Attribute index 0 is android:background. The styled attributes are recycled through
        // attrs after use, so the TypedArray must not be read after that.
        TypedArray array = context.obtainStyledAttributes(attr, BACKGROUND_ATTRS, defStyle, 0);
        AttributeDrawables attrs = new AttributeDrawables(context, array);
        Drawable background = attrs.resolveDrawable(0);

        setBackgroundDrawable(background);
        attrs.attributes.recycle();
    }
}
