package app.printer;

/**
 * A clock: wall time for timestamps that are stored, elapsed time for intervals.
 */
public interface TimeSource {

    long wallTimeMillis();

    long elapsedMillis();

    /**
     * The time entries are stamped with.
     */
    default long now() {
        return wallTimeMillis();
    }
}
