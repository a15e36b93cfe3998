package app.printer;

/**
 * Listener the map tells when a marker's info window is tapped.
 */
public abstract class MarkerInfoStub {
    public abstract void onMarkerInfoClick(MarkerHandle marker);
}
