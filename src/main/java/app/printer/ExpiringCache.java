package app.printer;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public final class ExpiringCache {

  private final SimpleArrayMap<String, Long> wrappedCache;
  private final long defaultLifespanMillis;
  private final int maxEntries;

  /**
   * Records the key with the current time. While the cache is full, entries older than the
   * lifespan are evicted, halving the lifespan after each pass.
   *
   * @param key key to record
   * @return the previous timestamp of the key, or null if it was not present
   */
  public final Long put(String key) {
    // Timestamps come from elapsedRealtime, so they do not move when the wall clock is changed.
    long now = SystemClock.elapsedRealtime();
    long lifespan = defaultLifespanMillis;
    Long oldValue;
    synchronized (this) {
      // Each pass halves the lifespan, for example 60000 ms, then 30000, then 15000. Newer and
      // newer entries are evicted until there is room for one more.
      while (wrappedCache.size() >= maxEntries) {
        // Walks backwards so removeAt does not shift entries that have not been checked yet.
        for (int i = wrappedCache.size() - 1; i >= 0; i--) {
          // Reads entry i's timestamp from the backing array at index 2i+1.
          if (lifespan <= 0L || now - (Long) wrappedCache.mArray[(i << 1) + 1] > lifespan) {
            wrappedCache.removeAt(i);
          }
        }
        lifespan /= 2L;
      }
      // A duplicate key gets its timestamp refreshed, and the earlier one is returned.
      oldValue = wrappedCache.put(key, now);
    }
    return oldValue;
  }

  /**
   * Default constructor which will have an expiration of roughly 1 minute and a capacity of about
   * 10 entries.
   */
  public ExpiringCache() {
    defaultLifespanMillis = TimeUnit.MINUTES.toMillis(1);
    maxEntries = 10;
    wrappedCache = new SimpleArrayMap<>((byte) 0);
  }

  /**
   * @param lifespanMillis life, in milliseconds
   */
  public ExpiringCache(long lifespanMillis) {
    defaultLifespanMillis = lifespanMillis;
    maxEntries = 1024;
    wrappedCache = new SimpleArrayMap<>();
  }

  /**
   * Remove a key from the cache if it exists
   *
   * @param key to remove
   * @return true if the key existed and was removed from the cache; false otherwise
   */
  public final synchronized boolean remove(String key) {
    Long value = wrappedCache.remove(key);
    return value != null;
  }
}
