package app.printer;

/**
 * What a stored-printer lookup looks for: the printers with the given ids (CHILD, and SINGLE for
 * one printer), or the parents of the first of them found (PARENT); serviceUrl carries the
 * language tag the stored printers are parsed with.
 */
public final class JobParams {

    public enum Mode {
        PARENT, CHILD, SINGLE
    }

    public final String serviceUrl;
    public final String[] printerIds;
    public final Mode mode;

    public JobParams(String serviceUrl, String[] printerIds, Mode mode) {
        this.serviceUrl = serviceUrl;
        this.printerIds = printerIds;
        // a single printer is looked up the way a child is
        this.mode = mode == Mode.SINGLE ? Mode.CHILD : mode;
    }
}
