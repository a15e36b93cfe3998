/*
 * Passes info-window click callbacks from MarkerInfoStub on to a MapDelegate.OnMarkerInfoListener.
 * Each MarkerHandle is wrapped in a new Marker before the listener receives it.
 */
package app.printer;

public final class MapDelegate$MarkerInfoAdapter extends MarkerInfoStub {
    final MapDelegate mapDelegate;

    final MapDelegate.OnMarkerInfoListener listener;

    public MapDelegate$MarkerInfoAdapter(MapDelegate mapDelegate, MapDelegate.OnMarkerInfoListener onMarkerInfoListener) {

        this.mapDelegate = mapDelegate;
        listener = onMarkerInfoListener;
    }

    @Override
    public final void onMarkerInfoClick(MarkerHandle iMarkerDelegate) {

    	listener.onMarkerInfoClick(new Marker(iMarkerDelegate));
    }
}
