/*
 * Unchecked wrapper carrying a RemoteException, so that callers such as Marker need not declare
 * the checked exception.
 */
package app.printer;

import android.os.RemoteException;

public final class MapRuntimeException extends RuntimeException {

    public MapRuntimeException(RemoteException remoteException) {
        super(remoteException);
    }
}
