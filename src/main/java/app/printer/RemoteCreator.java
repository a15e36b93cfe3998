package app.printer;

import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Entry point of the maps service, got from RemoteCreatorLoader: makes map views and hands out
 * the camera-move and marker-image factories.
 */
public interface RemoteCreator {
    /**
     * Makes the service side of a MapView; context is the wrapped Context of the view.
     */
    IMapViewDelegate newMapViewDelegate(ObjectWrapper context, GoogleMapOptions options) throws RemoteException;

    CameraUpdateImpl getCameraUpdateDelegate() throws RemoteException;

    BitmapDescriptorFactoryDelegate getBitmapDescriptorFactoryDelegate() throws RemoteException;
}
