package app.printer;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * The maps service's factory of camera moves, behind MapCameraUpdates.
 */
public interface CameraUpdateImpl {
    /**
     * Centres the camera on the point at the zoom level.
     */
    CameraUpdateHandle newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;

    /**
     * Fits the bounds into the map, leaving the padding (pixels) at each edge.
     */
    CameraUpdateHandle newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException;
}
