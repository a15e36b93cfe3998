package app.printer;

/**
 * Callback pair, onShow and onHide, taking no arguments and returning nothing.
 */
public interface VisibilityListener {

    void onShow();

    void onHide();
}
