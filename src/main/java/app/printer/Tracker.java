package app.printer;

/**
 * Base of the analytics entry point (Analytics): the analytics service's parts it reaches through
 * the locator. The service is outside and no longer takes hits; the screens report through the
 * stand-in Tracker2.
 */
public abstract class Tracker {

    protected final ServiceLocator serviceLocator;

    protected Tracker(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }
}
