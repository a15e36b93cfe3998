/*
 * Wraps a non-null MarkerHandle and forwards equality, hash code and position lookups to it. Each
 * forwarded call can throw a RemoteException. That exception is rethrown as the unchecked
 * MapRuntimeException so the methods fit the equals and hashCode signatures.
 */
package app.printer;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class Marker {

    public final MarkerHandle delegate;

    public Marker(MarkerHandle markerHandle) {
        if (markerHandle == null) {
            throw new NullPointerException("null reference");
        }

        delegate = markerHandle;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Marker)) {
            return false;
        }
        try {
            // Two markers are equal when their handles report the same marker, not when they are
            // the same object.
            return this.delegate.isSameAs(((Marker) (other)).delegate);
        } catch (RemoteException remoteException) {
            throw new MapRuntimeException(remoteException);
        }
    }

    @Override
    public final int hashCode() {
        try {
            return this.delegate.getHashCode();
        } catch (RemoteException remoteException) {
            throw new MapRuntimeException(remoteException);
        }
    }

    public final LatLng getPosition() {
        try {
            return this.delegate.getPosition();
        } catch (RemoteException remoteException) {
            throw new MapRuntimeException(remoteException);
        }
    }
}
