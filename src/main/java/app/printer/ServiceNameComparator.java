package app.printer;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceStatus;

import java.util.Comparator;

/**
 * Orders the service list rows as the services order themselves: by name, then URL host.
 */
public final class ServiceNameComparator implements Comparator<PONServiceStatus> {

    @Override
    public int compare(PONServiceStatus a, PONServiceStatus b) {
        return a.info.compareTo(b.info);
    }
}
