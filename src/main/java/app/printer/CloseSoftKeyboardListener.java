package app.printer;

/**
 * Marks a host whose open screen is closed when a printer address is entered.
 */
public interface CloseSoftKeyboardListener {
}
