package app.printer;

/**
 * Stand-in for the analytics service's stored settings (see ServiceLocator): none are stored.
 */
public final class AppSettings extends ServiceComponent {

    public AppSettings(ServiceLocator locator) {
        super(locator);
    }

    public String getToken() {
        return null;
    }

    public String getServer() {
        return null;
    }
}
