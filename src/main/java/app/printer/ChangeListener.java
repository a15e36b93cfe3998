package app.printer;

import java.util.ArrayList;

/**
 * Owner of the session's service cache: gives the services the scan service found and passes the
 * scan's show/hide events on to its listeners.
 */
public interface ChangeListener {

    ArrayList getPrinterList();

    void addListener(VisibilityListener listener);

    void removeListener(VisibilityListener listener);

    /** The cache hears of every scan while the scan service is bound. */
    default void onCacheAttached(ServiceInfoCache cache) {
        addListener(cache);
    }

    default void onCacheDetached(ServiceInfoCache cache) {
        removeListener(cache);
    }
}
