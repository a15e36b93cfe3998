package app.printer;

import android.os.Binder;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * What the scan service offers to the activities bound to it (in the same process).
 */
public interface ServiceBinderContract {

    /** The services found so far. */
    ArrayList getServiceInfos() throws RemoteException;

    void registerListener(ScanCallback listener) throws RemoteException;

    void unregisterListener(ScanCallback listener) throws RemoteException;

    /** The binder the service returns from onBind. */
    abstract class Stub extends Binder implements ServiceBinderContract {
    }
}
