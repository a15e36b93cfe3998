/*
 * Two stateless helpers: the great-circle distance in kilometres between two latitude/longitude
 * points, and a forward geocode of a place name into a latitude/longitude pair.
 */
package app.printer;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class GeoUtils {
	// implements Haversine formula
	public static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
		// Inputs are in degrees. dLat and dLon are already half the differences, in radians, as
		// the formula needs. Example: two points one degree of latitude apart on one meridian give
		// dLat ≈ 0.008727 and c ≈ 0.017453, so 6367 × c ≈ 111.1 km.
		final double earthRadius = 6367.0; // km
		final double degToRad = Math.PI / 180.0;
		final double dLat = degToRad * ((lat2 - lat1) / 2.0);
		final double dLon = degToRad * ((lon2 - lon1) / 2.0);
		final double a = Math.pow(Math.sin(dLat), 2.0)
				+ Math.cos(degToRad * lat1) * Math.cos(degToRad * lat2)
				* Math.pow(Math.sin(dLon), 2.0);
		final double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));
		return earthRadius * c;
	}

	/**
	 * Returns {latitude, longitude} of the first match. Returns null when the manufacturer is
	 * "amazon" in any letter case, when nothing matches, or when the lookup throws IOException.
	 */
	public static double[] geocodeAddress(Context context, Locale locale, String locationName) {
		if (!"amazon".equalsIgnoreCase(Build.MANUFACTURER)) {
			final Geocoder geocoder = new Geocoder(context, locale);
			try {
				final List<Address> addresses = geocoder.getFromLocationName(locationName, 1);
				if (!addresses.isEmpty()) {
					return new double[]{addresses.get(0).getLatitude(), addresses.get(0).getLongitude()};
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
