/*
 * Shares one LocationManager subscription among many LocationListeners. addListener records the
 * listener, and while no request is running it asks GPS and network (those the device has) for
 * updates every 30 s or 50 m, delivered on the main looper. removeListener stops the updates when
 * the last listener leaves. Fixes and provider events are fanned out to a copy of the listener
 * list, and a per-provider status map feeds updateStatus.
 */
package app.printer;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SearchDelegate over the platform LocationManager: while it has listeners it requests updates
 * from the GPS and network providers and passes every fix and provider change on to them.
 */
public final class LocationSearchDelegate implements SearchDelegate, LocationListener {
    private static final long MIN_TIME_MS = 30 * 1000;
    private static final float MIN_DISTANCE_M = 50;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager manager;
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();
    private final Map<String, Integer> statuses = new HashMap<String, Integer>();
    private Location lastLocation;
    private boolean requesting;

    public LocationSearchDelegate(Context context) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void addListener(LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // If no provider could be requested because each was missing or refused, requesting stays
        // false and the next addListener tries again.
        if (requesting || manager == null) {
            return;
        }
        // getAllProviders lists providers whether or not they are enabled; one the device lacks is
        // skipped.
        List<String> known = manager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (!known.contains(provider)) {
                continue;
            }
            try {
                manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                requesting = true;
                // Seeds the status map: an enabled provider counts as AVAILABLE and a disabled one
                // as OUT_OF_SERVICE.
                statuses.put(provider, manager.isProviderEnabled(provider) ? LocationProvider.AVAILABLE : LocationProvider.OUT_OF_SERVICE);
                Location last = manager.getLastKnownLocation(provider);
                // Keeps the newest cached fix across providers by fix time. For example, a network
                // fix stamped 2000 replaces a GPS fix stamped 1000.
                if (last != null && (lastLocation == null || last.getTime() > lastLocation.getTime())) {
                    lastLocation = last;
                }
            } catch (SecurityException e) {
                // no location permission: this provider gives nothing
            }
        }
    }

    @Override
    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
        // requesting can only be true once manager was found non-null, so removeUpdates is reached
        // only with a manager.
        if (listeners.isEmpty() && requesting) {
            manager.removeUpdates(this);
            requesting = false;
        }
    }

    @Override
    public Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public int getLocationStatus() {
        // 0 while updates are requested, -1 otherwise.
        return requesting ? 0 : -1;
    }

    @Override
    public int updateStatus(String provider, int status) {
        statuses.put(provider, status);
        // OUT_OF_SERVICE < TEMPORARILY_UNAVAILABLE < AVAILABLE
        int best = LocationProvider.OUT_OF_SERVICE;
        // Returns the best status over every provider seen. For example, GPS OUT_OF_SERVICE (0)
        // and network AVAILABLE (2) give 2; with no entries the answer is OUT_OF_SERVICE.
        for (int value : statuses.values()) {
            best = Math.max(best, value);
        }
        return best;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        // Iterates a copy, so a listener may add or remove listeners from inside its callback
        // without a ConcurrentModificationException.
        for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
            listener.onProviderEnabled(provider);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
            listener.onProviderDisabled(provider);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
            listener.onStatusChanged(provider, status, extras);
        }
    }
}
