/*
 * Records a timestamp against an injected TimeSource and reports whether that timestamp has grown
 * older than a given age.
 */
package app.printer;

final class TimedEntry {
    final TimeSource clock;
    long timestamp;

    public TimedEntry(TimeSource timeSource) {
        if (timeSource == null) {
            throw new NullPointerException("null reference");
        }

        clock = timeSource;
    }

    public TimedEntry(TimeSource timeSource, long createTime) {
        if (timeSource == null) {
            throw new NullPointerException("null reference");
        }

        clock = timeSource;
        timestamp = createTime;
    }

    public final boolean isExpired(long maxAge) {
        // A timestamp of 0 counts as never set and is always expired. Otherwise, e.g. now 5000,
        // timestamp 3000 and maxAge 1000 give 2000 > 1000, so the entry is expired; an age exactly
        // equal to maxAge is not.
        return timestamp == 0 || clock.now() - timestamp > maxAge;
    }
}
