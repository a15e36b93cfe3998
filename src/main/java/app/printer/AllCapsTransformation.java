/*
 * Shows text in upper case using the locale taken from the context at construction. Focus changes
 * are ignored, and null text comes back as null.
 */
package app.printer;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * Shows text in upper case using the locale of the given context.
 */

public final class AllCapsTransformation implements TransformationMethod {
    /**
     * Captured once, so a later change to the configuration's locale does not affect this
     * instance.
     */
    private Locale locale;

    public AllCapsTransformation(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) { }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return source != null ? source.toString().toUpperCase(locale) : null;
    }
}
