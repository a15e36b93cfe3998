/*
 * Passes marker-click callbacks from MarkerClickStub on to a MapDelegate.OnMarkerClickListener.
 * Each MarkerHandle is wrapped in a new Marker, and the listener's boolean result goes back to the
 * caller.
 */
package app.printer;

public final class MapDelegate$MarkerClickAdapter extends MarkerClickStub {
    final MapDelegate mapDelegate;

    final MapDelegate.OnMarkerClickListener listener;

    public MapDelegate$MarkerClickAdapter(MapDelegate mapDelegate, MapDelegate.OnMarkerClickListener onMarkerClickListener) {

        this.mapDelegate = mapDelegate;
        listener = onMarkerClickListener;
    }

    @Override
    public final boolean onMarkerClick(MarkerHandle iMarkerDelegate) {

        return listener.onMarkerClick(new Marker(iMarkerDelegate));
    }
}
