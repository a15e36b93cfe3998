/*
 * Ends any running state-transition animation on a drawable by jumping it straight to its current
 * state.
 */
package app.printer;

import android.graphics.drawable.Drawable;

class DrawableUtils {

	public static void resetState(Drawable drawable) {
		drawable.jumpToCurrentState();
	}

}
