package app.printer;

/**
 * The host of the document source chooser: opens what the user picked.
 */
public interface DocumentSourceListener {
    /** The device's storage. */
    void onReady();

    /** The memory card. */
    void onDone();

    /** A cloud source ("document_box", ...) with a saved sign-in. */
    void onResult(String type);

    /** A cloud source without a usable sign-in. */
    void onError(String type);
}
