/*
 * Static pass-throughs to View methods for insets, elevation and animation-frame posting. The
 * insets listener wraps each WindowInsets in an InsetsWrapper for the caller's listener and
 * unwraps the result it returns.
 */
package app.printer;

import android.view.View;
import android.view.WindowInsets;

class ViewUtils {
	public static void requestInsets(View view) {
		view.requestApplyInsets();
	}

	public static void setElevation(View view, float elevation) {
		view.setElevation(elevation);
	}

	public static float getElevation(View view) {
		return view.getElevation();
	}

	public static void setOnApplyInsetsListener(View view, final WindowInsetsListener listener) {
		view.setOnApplyWindowInsetsListener(new android.view.View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
				InsetsWrapper i = new InsetsWrapper(insets);
				// The cast requires the listener to return an InsetsWrapper; any other return type
				// throws ClassCastException here.
				InsetsWrapper c = (InsetsWrapper) listener.onApplyWindowInsets(view, i);
				return c.toWindowInsets();
			}
		});
	}

	public static void postOnAnimation(View view, Runnable action) {
		view.postOnAnimation(action);
	}

	public static void postOnAnimationDelayed(View view, Runnable action, long delayMillis) {
		view.postOnAnimationDelayed(action, delayMillis);
	}

}
