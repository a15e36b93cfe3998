package app.printer;

/**
 * Menu-related callback types of the toolkit.
 */
public final class MenuCompat {

    private MenuCompat() {
    }

    /**
     * Told that an action provider's visibility changed.
     */
    public interface VisibilityChangeListener {
        void onVisibilityChanged();
    }
}
