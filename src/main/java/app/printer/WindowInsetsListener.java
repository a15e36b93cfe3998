/*
 * Callback that receives a view with a WindowInsets2 value and returns a WindowInsets2 result.
 */
package app.printer;

import android.view.View;

public interface WindowInsetsListener {
    public WindowInsets2 onApplyWindowInsets(View v, WindowInsets2 insets);
}
