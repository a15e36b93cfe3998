package app.printer;

import android.os.RemoteException;

/**
 * The maps service's side of a map's UI settings (the controls it draws over the map).
 */
public interface IUiSettingsDelegate {
    void setZoomControlsEnabled(boolean enabled) throws RemoteException;

    void setMyLocationButtonEnabled(boolean enabled) throws RemoteException;

    void setCompassEnabled(boolean enabled) throws RemoteException;
}
