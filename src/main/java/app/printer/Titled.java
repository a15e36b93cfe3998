package app.printer;

/**
 * The settings pages a host opens for the settings screen.
 */
public interface Titled {

    void showDiagnostics();

    void showPrivateServices();

    void showAbout();

    /** The user agent the app's web views send. */
    String getUserAgent();
}
