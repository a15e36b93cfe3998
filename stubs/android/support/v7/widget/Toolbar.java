/*
 * Stand-in for the support library's toolbar widget, which no served artifact provides in the form
 * the app calls. The app only names the type; the platform toolbar does the work.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A toolbar: the platform's, under the support library's name.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
