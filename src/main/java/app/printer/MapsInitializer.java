/*
 * Sets up map support by fetching a remote creator and storing its camera update and bitmap
 * descriptor delegates in static fields. It returns the error code from
 * PlayServicesNotAvailableException when no creator can be obtained, returns 0 on success, and
 * wraps a RemoteException in MapRuntimeException.
 */
package app.printer;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {
    public static int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("null reference");
        }
        RemoteCreator remoteCreator;
        try {
            remoteCreator = RemoteCreatorLoader.getCreator(context);
        } catch (PlayServicesNotAvailableException e) {
            return e.errorCode;
        }
        try {
            CameraUpdateImpl cameraUpdateDelegate = remoteCreator.getCameraUpdateDelegate();
            if (cameraUpdateDelegate == null) {
                throw new NullPointerException("null reference");
            }
            // The camera delegate is replaced on every call, while the bitmap delegate below is
            // set only when none is stored yet.
            MapCameraUpdates.provider = cameraUpdateDelegate;
            BitmapDescriptorFactoryDelegate bitmapDescriptorFactoryDelegate = remoteCreator.getBitmapDescriptorFactoryDelegate();
            if (BitmapDescriptorFactory.delegate == null) {
                if (bitmapDescriptorFactoryDelegate == null) {
                    throw new NullPointerException("null reference");
                }
                BitmapDescriptorFactory.delegate = bitmapDescriptorFactoryDelegate;
            }
            return 0;
        } catch (RemoteException e2) {
            throw new MapRuntimeException(e2);
        }
    }
}
