package app.printer;

import android.os.RemoteException;

/**
 * Hears when the scan service has checked a service (started) and when a scan pass is over.
 */
public interface ScanCallback {

    void onScanStarted() throws RemoteException;

    void onScanFinished() throws RemoteException;
}
