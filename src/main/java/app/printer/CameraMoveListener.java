/*
 * Reports user-driven camera moves to the nearby-printer screen. It tells the screen whether the
 * new camera target is still close to the selected pin. Moves the screen started itself are
 * skipped through the shared cameraAnimating flag.
 */
package app.printer;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraMoveListener implements MapDelegate.OnCameraChangeListener {
    final NearbyPrinterScreen screen;

    CameraMoveListener(NearbyPrinterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onCameraChange(CameraPosition position) {
        // Camera moves started by the screen itself are not reported
        if (!screen.cameraAnimating && position != null) {
            LatLng latlng = position.target;

            if (screen.selectedMarker != null) {
                float latdiff = Math.abs((float) (screen.selectedMarker.getPosition().latitude - latlng.latitude));
                float lngdiff = Math.abs((float) (screen.selectedMarker.getPosition().longitude - latlng.longitude));

                // Closeness is a box of 0.06 degrees on each axis. Example: pin at latitude 59.90
                // and target at 59.95 differ by 0.05, so true is reported if longitude is also
                // within 0.06.
                if (latdiff <= 0.06F && lngdiff <= 0.06F) {
                    screen.onCameraMoved(true, latlng);
                } else {
                    screen.onCameraMoved(false, latlng);
                }
            } else {
                screen.onCameraMoved(false, latlng);
            }
        }
        // Cleared on every callback, so a move the screen starts suppresses only the next
        // camera-change report.
        screen.cameraAnimating = false;
    }
}
