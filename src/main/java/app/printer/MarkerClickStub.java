package app.printer;

/**
 * Listener the map tells when a marker is tapped; returning true means the tap is handled
 * and the marker's info window stays closed.
 */
public abstract class MarkerClickStub {
    public abstract boolean onMarkerClick(MarkerHandle marker);
}
