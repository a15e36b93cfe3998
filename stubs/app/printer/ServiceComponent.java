package app.printer;

/**
 * Stand-in for a part of the analytics service (see ServiceLocator): set up once by loadData.
 */
public abstract class ServiceComponent {

    protected final ServiceLocator locator;
    public boolean initialized;
    public boolean closed;

    protected ServiceComponent(ServiceLocator locator) {
        this.locator = locator;
    }

    protected void loadData() {
    }

    public final synchronized void initialize() {
        if (!initialized) {
            loadData();
            initialized = true;
        }
    }

    protected final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
