package app.printer;

/**
 * Stand-in for the analytics client service (see ServiceLocator); its dispatch sends nothing, as
 * the analytics service no longer takes hits.
 */
public final class ClientService extends ServiceComponent {

    public ClientService(ServiceLocator locator) {
        super(locator);
        initialized = true;
    }

    /** Sends the queued hits: there are none to send. */
    public static final class DispatchTask implements Runnable {
        private final ClientService service;

        public DispatchTask(ClientService service) {
            this.service = service;
        }

        @Override
        public void run() {
            service.checkInitialized();
        }
    }
}
