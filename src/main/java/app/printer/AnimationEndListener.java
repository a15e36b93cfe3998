package app.printer;

import android.view.View;

/**
 * Hears when a view's animation starts, ends or is cancelled.
 */
public interface AnimationEndListener {
    void onStart(View view);

    void onEnd(View view);

    void onCancel(View view);
}
