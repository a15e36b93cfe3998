package app.printer;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The maps service's side of a MapView: its lifecycle, the view that shows the map, and the map
 * once it is ready.
 */
public interface IMapViewDelegate {
    void onCreate(Bundle savedInstanceState) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroy() throws RemoteException;

    /**
     * The view to add to the MapView, wrapped.
     */
    ObjectWrapper getView() throws RemoteException;

    void getMapAsync(MapsCallbacks.Stub callback) throws RemoteException;
}
