/*
 * Reads the stored front-light mode and maps it to a constant, with OFF as the default when none
 * is stored.
 */
package app.printer;

import android.content.SharedPreferences;

public enum ScreenPowerState {

	ON,
	AUTO,
	OFF;

	public static ScreenPowerState fromPreferences(SharedPreferences sharedPreferences) {
		String value = sharedPreferences.getString("preferences_front_light_mode", ScreenPowerState.OFF.toString());
		if(value == null) {
			return OFF;
		}

		// A stored name that matches no constant makes valueOf throw IllegalArgumentException.
		return ScreenPowerState.valueOf(value);
	}
}
