package app.printer;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Listener the map tells when its camera has moved.
 */
public abstract class CameraChangeStub {
    public abstract void onCameraChange(CameraPosition cameraPosition);
}
