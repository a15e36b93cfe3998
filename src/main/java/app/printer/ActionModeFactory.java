/*
 * Chooses the ActionProviderCompat variant for a menu item by API level: ActionProviderApi16 from
 * 16 up, the base class on 14 and 15, otherwise throws.
 */
package app.printer;

import android.content.Context;
import android.os.Build;

public final class ActionModeFactory {

	public static ActionProviderCompat create(Context context, PrinterMenuItem action) {
		if (Build.VERSION.SDK_INT >= 16) {
			return new ActionProviderApi16(context, action);
		} else if (Build.VERSION.SDK_INT >= 14) {
			return new ActionProviderCompat(context, action);
		} else {
			throw new UnsupportedOperationException();
		}
	}
}
