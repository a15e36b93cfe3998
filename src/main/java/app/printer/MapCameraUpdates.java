/*
 * Static factory that turns a position and zoom, or bounds and padding, into a CameraUpdateHolder
 * by handing the work to the shared provider.
 */
package app.printer;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class MapCameraUpdates {

    /**
     * Must be assigned before either factory method is called; while it is null, both methods
     * throw NullPointerException with an initialization message.
     */
    static CameraUpdateImpl provider;

    public static CameraUpdateHolder newLatLngZoom(LatLng latLng, float zoom) {
        try {
            CameraUpdateImpl updateImpl = provider;
            if (updateImpl == null) {
                String defaultValue = "CameraUpdateFactory is not initialized";
                throw new NullPointerException(String.valueOf(defaultValue));
            }

            CameraUpdateHandle newLatLngZoomDelegate = updateImpl.newLatLngZoom(latLng, zoom);
            return new CameraUpdateHolder(newLatLngZoomDelegate);
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    public static CameraUpdateHolder newLatLngBounds(LatLngBounds bounds, int padding) {
        try {
            CameraUpdateImpl updateImpl = provider;
            if (updateImpl == null) {
                String defaultValue = "CameraUpdateFactory is not initialized";
                throw new NullPointerException(String.valueOf(defaultValue));
            }

            CameraUpdateHandle newLatLngBoundsDelegate = updateImpl.newLatLngBounds(bounds, padding);
            return new CameraUpdateHolder(newLatLngBoundsDelegate);
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }
}
