package app.printer;

/**
 * Base of the reader failures (no code found, bad format, failed checksum). Each failure is one
 * shared instance without a stack trace.
 */
public abstract class BaseSingleton extends Exception {

    protected BaseSingleton() {
        super(null, null, false, false);
    }
}
