/*
 * Clears the screen's marker selection when the map itself, rather than a marker, is tapped.
 */
package app.printer;

final class CameraIdleListener implements MapDelegate.OnMapClickListener {
    final NearbyPrinterScreen screen;

    CameraIdleListener(NearbyPrinterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onMapClick() {
        screen.deselectMarker();
    }
}
