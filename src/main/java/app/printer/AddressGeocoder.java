/*
 * Keeps a single shared instance that starts address geocoding through its TaskRegistry base. Each
 * task is keyed by the GeocodeTask class name, so every call competes for the same key.
 */
package app.printer;

import android.app.Activity;
import android.location.Location;

import java.util.Locale;

public final class AddressGeocoder extends TaskRegistry {

	private static AddressGeocoder instance = null;
	public transient Location fixedLocation = null;
	public transient Location currentLocation = null;
	public transient String lastQuery;

	protected AddressGeocoder() {
	}

	public static AddressGeocoder getInstance() {
		if (instance == null) {
			instance = new AddressGeocoder();
		}
		return instance;
	}

	public boolean startGeocoding(Activity activity, CoordinatesListener eventListener, Locale locale, String query) {
		boolean result = false;
		String key = GeocodeTask.class.getName();
		// Returns false and starts nothing when canStart rejects the key. The task is stored under
		// the key only after execute has been called.
		if (canStart(key)) {
			GeocodeTask task = new GeocodeTask(activity, this, eventListener, key, locale);
			task.execute(query);
			tasks.put(key, task);
			result = true;
		}
		return result;
	}

}
