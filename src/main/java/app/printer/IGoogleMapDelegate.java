package app.printer;

import android.os.RemoteException;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The maps service's side of a map: markers, camera, UI settings and the tap and camera
 * listeners. MapDelegate wraps it.
 */
public interface IGoogleMapDelegate {
    MarkerHandle addMarker(MarkerOptions options) throws RemoteException;

    /**
     * Removes every marker.
     */
    void clear() throws RemoteException;

    IUiSettingsDelegate getUiSettings() throws RemoteException;

    void moveCamera(CameraUpdateHandle update) throws RemoteException;

    void animateCamera(CameraUpdateHandle update) throws RemoteException;

    void setOnCameraChangeListener(CameraChangeStub listener) throws RemoteException;

    void setOnMapClickListener(MapClickStub listener) throws RemoteException;

    void setOnMarkerClickListener(MarkerClickStub listener) throws RemoteException;

    void setOnInfoWindowClickListener(MarkerInfoStub listener) throws RemoteException;
}
