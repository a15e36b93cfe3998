package app.printer;

/**
 * Receives the result of a geocoding started through AddressGeocoder.
 */
public interface CoordinatesListener {
    /**
     * @param coordinates {latitude, longitude} of the place, or null when it was not found.
     */
    void onCoordinatesReceived(double[] coordinates);
}
