package app.printer;

import android.os.RemoteException;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * Makes marker images through the factory delegate that MapsInitializer installs.
 */
public final class BitmapDescriptorFactory {
    /**
     * Set by MapsInitializer; until then fromResource throws NullPointerException.
     */
    static BitmapDescriptorFactoryDelegate delegate;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        if (delegate == null) {
            throw new NullPointerException("BitmapDescriptorFactory is not initialized");
        }
        try {
            return new BitmapDescriptor(delegate.fromResource(resourceId));
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }
}
