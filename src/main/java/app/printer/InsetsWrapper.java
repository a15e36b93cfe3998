package app.printer;

import android.view.WindowInsets;

/**
 * Carries the platform's window insets through a {@link WindowInsetsListener}.
 */
public class InsetsWrapper extends WindowInsets2 {
    private final WindowInsets insets;

    public InsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }
}
