package app.printer;

/**
 * What a folder browser is showing: a folder's listing or search results.
 */
public final class LoadState {
    public static final int IDLE = 0;
    public static final int SEARCHING = 1;

    private LoadState() {
    }
}
