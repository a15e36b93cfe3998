package app.printer;

/**
 * Told by an IMapViewDelegate when its map is ready.
 */
public interface MapsCallbacks {
    void onMapReady(IGoogleMapDelegate map);

    /**
     * Base of the callbacks handed to IMapViewDelegate.getMapAsync.
     */
    abstract class Stub implements MapsCallbacks {
    }
}
