package app.printer;

/**
 * Thrown when Reed-Solomon correction finds more errors than it can correct.
 */
public final class ReedSolomonException extends Exception {

    public ReedSolomonException(String message) {
        super(message);
    }
}
