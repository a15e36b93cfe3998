/*
 * Base for discovery of services: subclasses start and stop browsing and return the service info
 * they found, and each instance gets its own empty listeners list.
 */
package app.printer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class DiscoveryBase {
    public List<DiscoveryListener> listeners;

    public abstract boolean stopBrowsing();
    public abstract ArrayList getServiceInfos();
    public abstract int startBrowsing(Context context);

    public DiscoveryBase() {
        if (listeners != null) {
            listeners.clear();
        }
        listeners = new ArrayList<DiscoveryListener>();
    }
}
