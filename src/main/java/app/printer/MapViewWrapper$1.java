/*
 * Adapts the remote map-ready callback to ResultCallback2 by wrapping the ready map delegate in a
 * MapDelegate and passing it on.
 */
package app.printer;

final class MapViewWrapper$1 extends MapsCallbacks.Stub {
    final MapView.MapViewWrapper wrapper;
    final ResultCallback2 callback;

    MapViewWrapper$1(MapView.MapViewWrapper wrapper, ResultCallback2 callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public final void onMapReady(IGoogleMapDelegate map) {
        this.callback.onResult(new MapDelegate(map));
    }
}
