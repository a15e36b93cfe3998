package app.printer;

/**
 * Hears a discovery source: new services were resolved, or a service went away.
 */
public interface DiscoveryListener {

    /** A service was resolved and stored; the scan checks the services that are due. */
    void requestRescan();

    /** A service went away; bound screens are told that the list changed. */
    void notifyScanFinished();
}
