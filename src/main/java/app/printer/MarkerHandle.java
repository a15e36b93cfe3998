package app.printer;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * The maps service's side of one marker. Marker wraps it and takes equality and hash from it.
 */
public interface MarkerHandle {
    void remove() throws RemoteException;

    void setTitle(String title) throws RemoteException;

    void setSnippet(String snippet) throws RemoteException;

    LatLng getPosition() throws RemoteException;

    /**
     * True when both handles stand for the same marker.
     */
    boolean isSameAs(MarkerHandle other) throws RemoteException;

    int getHashCode() throws RemoteException;
}
