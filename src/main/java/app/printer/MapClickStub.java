package app.printer;

import com.google.android.gms.maps.model.LatLng;

/**
 * Listener the map tells when it is tapped away from a marker, with the tapped point.
 */
public abstract class MapClickStub {
    public abstract void onMapClick(LatLng latLng);
}
