/*
 * Provides the analytics entry point kept on a ServiceLocator. It creates trackers and can start
 * dispatching by handing a dispatch task to the client service's executor. getInstance only
 * returns an instance that is initialized and not closed. setDispatching checks the same two flags
 * on the client service and refuses to run on the service side. runPending drains a static queue
 * of runnables once.
 */
package app.printer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Analytics extends Tracker {

    /**
     * Volatile so a value written by setDispatching on one thread is seen by other threads that
     * read the flag.
     */
    volatile boolean dispatching;
    private Set<Object> pendingObjects = new HashSet<>();
    private static List<Runnable> pendingRunnables = new ArrayList<>();

    /**
     * The tracker is built, initialized and marked started while holding this instance's lock, so
     * concurrent calls set up trackers one at a time; the started flag is set only after
     * initialize returns.
     */
    public final AnalyticsTracker newTracker(final String id) {
        AnalyticsTracker tracker;
        synchronized (this) {
            tracker = new AnalyticsTracker(serviceLocator, id);
            tracker.initialize();
            tracker.started = true;
        }
        return tracker;
    }

    public boolean initialized;

    public static Analytics getInstance(Context context) {
        ServiceLocator locator = ServiceLocator.getInstance(context);
        if (locator.analytics == null) {
            throw new NullPointerException("null reference");
        }
        Analytics analytics = locator.analytics;
        // Both flags must agree: an instance that was initialized but later closed is rejected
        // just like one that was never initialized.
        if (!(analytics.initialized && !analytics.closed)) {
            throw new IllegalArgumentException("Analytics instance not initialized");
        }
        return locator.analytics;
    }

    public boolean closed;

    public boolean debug;

    /**
     * Only true triggers any work; passing false just clears the flag and does not stop a task
     * that was already submitted.
     */
    public void setDispatching(boolean on) {
        this.dispatching = on;
        if (dispatching) {
            ServiceLocator locator = serviceLocator;
            ServiceLocator.checkInitialized(locator.clientService);
            ClientService clientService = locator.clientService;
            if (!(clientService.initialized && !clientService.closed)) {
                throw new IllegalStateException("Not initialized");
            }
            // The dispatch task may only be queued from the client process; on the service side
            // this throws even when the client service is ready.
            if (ProcessInfo.isServiceSide) {
                throw new IllegalStateException("Call only supported on the client side");
            }
            ServiceLocator clientLocator = clientService.locator;
            if (clientLocator.dispatcher == null) {
                throw new NullPointerException("null reference");
            }
            // Dispatching starts asynchronously on the dispatcher's executor, so this method
            // returns without waiting for the task to run.
            clientLocator.dispatcher.executor.submit(new ClientService.DispatchTask(clientService));
        }
    }

    public Analytics(ServiceLocator serviceLocator) {
        super(serviceLocator);
    }

    /**
     * Runs every queued runnable in list order while holding the class lock, so concurrent callers
     * cannot run the queue twice.
     */
    public static void runPending() {
        synchronized (Analytics.class) {
            if (pendingRunnables != null) {
                for (Runnable r : pendingRunnables) {
                    r.run();
                }
                // Setting the list to null makes the queue one-shot: any later call finds null and
                // runs nothing.
                pendingRunnables = null;
            }
        }
    }

}
