package app.printer;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

/**
 * Callback for services that appear or disappear during a scan, with the host name each was seen
 * on.
 */
public interface ScanResultListener {
    public void onServiceAdded(PONServiceInfo serviceInfo, String hostName);
    public void onServiceRemoved(PONServiceInfo serviceInfo, String hostName);
}
