package app.printer;

/**
 * Thrown when the maps services cannot be loaded; errorCode is the availability status that
 * PlayServicesUtil reports.
 */
public final class PlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public PlayServicesNotAvailableException(int errorCode) {
        super("Maps services not available: " + errorCode);
        this.errorCode = errorCode;
    }
}
