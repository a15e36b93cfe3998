package app.printer;

import android.util.LruCache;

/**
 * A small cache that keeps the six most recently used entries.
 */
public class SimpleCache<K, V> extends LruCache<K, V> {

    public SimpleCache() {
        super(6);
    }
}
