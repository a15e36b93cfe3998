package app.printer;

import android.content.Context;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide session: the services the scan found, the service lists' reload flags, and the
 * lookup of the services a printer search runs on.
 */
public final class PrintSession {

    /** The session, created by whoever needs it first. */
    public static PrintSession instance;

    /** Services the scan service checked; owned by the activity that saw it last. */
    public final ServiceInfoCache cache = new ServiceInfoCache();
    /** Values kept for the session; nothing reads them back yet. */
    public final State state = new State();
    /** Set while a service setup is paused; none is. */
    public PauseData pauseData;
    /** What the private and the broadcast service lists keep. */
    public final ServiceJobs privateJobs = new ServiceJobs();
    public final ServiceJobs broadcastJobs = new ServiceJobs();

    /** Session values. */
    public static final class State {
        public Object cache;
        public String pendingKey;
        public Object current;
        public Object printer;
        public String token;
    }

    /** What a service list keeps; reset drops it. */
    public static final class ServiceJobs {
        public Object cache;

        public void reset() {
            cache = null;
        }
    }

    /**
     * The services a printer search runs on. "arg_designated_service": the stored service with
     * the given URL, or a new unsaved one for it (its serviceType is -1); otherwise the private
     * services, or the public ones when there is no private service.
     */
    public List<PONServiceInfo> loadServices(Context context, String search, String serviceUrl, String serviceId, int type) {
        final ServiceInfoDao dao = StoreFactory.getServiceInfoDao(context, false);
        List<PONServiceInfo> services = new ArrayList<PONServiceInfo>();
        if ("arg_designated_service".equals(search)) {
            if (serviceUrl == null) {
                return services;
            }
            if (dao != null) {
                services = dao.getByUrl(context, null, serviceUrl);
            }
            if (services == null || services.isEmpty()) {
                services = new ArrayList<PONServiceInfo>();
                services.add(new PONServiceInfo("", serviceUrl, true));
            }
            return services;
        }
        if (dao != null) {
            services = dao.getBySource(context, null, ServiceQuery.Private);
            if (services == null || services.isEmpty()) {
                services = dao.getBySource(context, null, ServiceQuery.Public);
            }
        }
        return services;
    }
}
