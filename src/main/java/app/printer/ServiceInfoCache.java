/*
 * Keeps an in-memory map of service entries and marks itself dirty whenever it is shown or hidden.
 */
package app.printer;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.util.HashMap;
import java.util.Map;

public final class ServiceInfoCache implements VisibilityListener
{
    /**
     * Both transient fields are skipped by Java serialization, so only services is kept.
     */
    public transient ChangeListener listener = null;
    public transient boolean dirty = false;

    public Map<String, PONServiceInfo> services = new HashMap<String, PONServiceInfo>();

    public final PONServiceInfo[] getAll()
    {
        // A null map gives null, not an empty array.
        if(services != null)
            return services.values().toArray(new PONServiceInfo[services.size()]);

        return null;
    }

    public final void put(PONServiceInfo service, boolean setSelected, String unique)
    {
        if(service != null)
        {
            // The key joins URL, description and type with '#', so a service with the same three
            // values replaces the earlier entry. The value stored is a new object built from the
            // arguments.
            String key = String.format("%s#%s#%s", service.serviceUrl, service.description, service.serviceType);
            PONServiceInfo si = new PONServiceInfo(service, setSelected, unique);
            services.put(key, si);
        }
    }

    @Override
    public final void onShow()
    {
        dirty = true;
    }

    @Override
    public final void onHide()
    {
        dirty = true;
    }
}
