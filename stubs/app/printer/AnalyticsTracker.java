package app.printer;

/**
 * Stand-in for a tracker of the analytics service (see ServiceLocator): the screens report
 * through Tracker2; this one only notes that it was started.
 */
public final class AnalyticsTracker extends ServiceComponent {

    public boolean started;

    public AnalyticsTracker(ServiceLocator locator, String id) {
        super(locator);
    }
}
