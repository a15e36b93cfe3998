package app.printer;

/**
 * A request to a remote service failed or its answer could not be read.
 */
public class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }
}
