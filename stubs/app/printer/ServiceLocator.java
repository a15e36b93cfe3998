package app.printer;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the analytics service's component locator. The analytics service is outside and
 * no longer takes hits (see Tracker2), so the parts held here are local and plain: an
 * initialized Analytics entry point, a client service whose dispatch sends nothing, empty
 * settings and an account source that knows no account.
 */
public final class ServiceLocator {

    private static ServiceLocator instance;

    public final Analytics analytics;
    public final ClientService clientService;
    public final Dispatcher dispatcher = new Dispatcher();
    public final Provider provider = new Provider();
    public final AppSettings settings;

    private ServiceLocator() {
        clientService = new ClientService(this);
        settings = new AppSettings(this);
        analytics = new Analytics(this);
        analytics.initialized = true;
    }

    public static synchronized ServiceLocator getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    /** Throws unless the component is set up. */
    public static void checkInitialized(ServiceComponent component) {
        if (component == null) {
            throw new NullPointerException("null reference");
        }
        component.checkInitialized();
    }

    /** Sets the component up if it is not yet. */
    public static void ensureInitialized(ServiceComponent component) {
        component.initialize();
    }

    /** Runs the dispatch tasks. */
    public static final class Dispatcher {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
    }

    /** Where account values come from. */
    public static final class Provider {
        public Source getSource() {
            return new Source();
        }
    }

    /** Fills account values; it knows none. */
    public static final class Source {
        public void populate(AccountInfo info) {
        }
    }
}
