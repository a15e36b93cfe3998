package app.printer;

import android.content.Context;

/**
 * The cache of the service descriptions fetched from print services, kept in the service query
 * table: the key (the description's URL) as target, the fetch time in epoch milliseconds as time,
 * the reply as location.
 */
public final class ServiceCache {

    /**
     * The URL that answers the description of the service at the URI.
     */
    public static String keyFor(String serviceUri) {
        return serviceUri + (serviceUri.indexOf('?') < 0 ? "?" : "&") + "ponAPIfunc=serviceInfo";
    }

    /**
     * Replaces the cached reply of the key.
     */
    public static void store(Context context, String reply, String key) {
        QueryStore store = StoreFactory.getStore(context, false);
        if (store != null) {
            store.deleteByTarget(context, key);
            store.save(context, new CachedEntry(-1, reply, key, String.valueOf(System.currentTimeMillis()), "", "", 0, ""));
        }
    }
}
