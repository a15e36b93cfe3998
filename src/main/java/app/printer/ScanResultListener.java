package app.printer;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

/**
 * Callback for the result of a service check during a scan, with the code the check gave.
 */
public interface ScanResultListener {
    public void onServiceAccepted(PONServiceInfo serviceInfo, String code);
    public void onServiceRejected(PONServiceInfo serviceInfo, String code);
}
