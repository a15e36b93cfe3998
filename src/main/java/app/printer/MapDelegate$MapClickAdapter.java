/*
 * Passes map-click callbacks from MapClickStub on to a MapDelegate.OnMapClickListener. The clicked
 * LatLng is dropped, because the listener's onMapClick takes no arguments.
 */
package app.printer;

import com.google.android.gms.maps.model.LatLng;

public final class MapDelegate$MapClickAdapter extends MapClickStub {
    final MapDelegate mapDelegate;

    final MapDelegate.OnMapClickListener listener;

    public MapDelegate$MapClickAdapter(MapDelegate mapDelegate, MapDelegate.OnMapClickListener onMapClickListener) {

        this.mapDelegate = mapDelegate;
        listener = onMapClickListener;
    }

    @Override
    public final void onMapClick(LatLng latLng) {

        listener.onMapClick();
    }
}
