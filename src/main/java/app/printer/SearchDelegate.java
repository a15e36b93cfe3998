package app.printer;

import android.location.Location;
import android.location.LocationListener;

/**
 * The host activity's source of device locations for the screens that search around the device
 * (LocationSearchDelegate does the work; the host forwards these calls to one).
 */
public interface SearchDelegate {
    /**
     * Starts passing location fixes and provider changes to the listener.
     */
    void addListener(LocationListener listener);

    void removeListener(LocationListener listener);

    /**
     * The newest fix known, or null.
     */
    Location getLastLocation();

    /**
     * 0 while locations are being requested from the device, otherwise a non-zero value.
     */
    int getLocationStatus();

    /**
     * Records the provider's LocationProvider status and returns the best status over all
     * providers.
     */
    int updateStatus(String provider, int status);
}
