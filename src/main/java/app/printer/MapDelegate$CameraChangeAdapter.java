/*
 * Passes camera-change callbacks arriving through CameraChangeStub on to a
 * MapDelegate.OnCameraChangeListener, giving the listener each CameraPosition unchanged. The
 * owning MapDelegate and the listener are both fixed when the adapter is built.
 */
package app.printer;

import com.google.android.gms.maps.model.CameraPosition;

public final class MapDelegate$CameraChangeAdapter extends CameraChangeStub {
    final MapDelegate mapDelegate;

    final MapDelegate.OnCameraChangeListener listener;

    public MapDelegate$CameraChangeAdapter(MapDelegate mapDelegate, MapDelegate.OnCameraChangeListener onCameraChangeListener) {

        this.mapDelegate = mapDelegate;
        listener = onCameraChangeListener;
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {

        listener.onCameraChange(cameraPosition);
    }
}
