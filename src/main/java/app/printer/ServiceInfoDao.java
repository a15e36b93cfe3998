package app.printer;

import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.util.ArrayList;

/**
 * A store of print services, local or in the plug-in app.
 */
public interface ServiceInfoDao {

    ArrayList<PONServiceInfo> getByUrl(Context context, AsyncTask task, String serviceUrl);

    ArrayList<PONServiceInfo> getBySource(Context context, AsyncTask task, ServiceQuery source);

    /**
     * Inserts a new service (id -1) or updates the stored one; returns the stored copy.
     */
    PONServiceInfo save(Context context, PONServiceInfo service);

    /**
     * Also deletes the services' account links; null or no ids delete every service.
     */
    int deleteServices(Context context, String[] serviceIds);
}
