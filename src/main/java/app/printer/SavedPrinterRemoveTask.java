package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * <p>Task that removes selected records from store.
 *
 */
public class SavedPrinterRemoveTask extends AsyncTask<String, Void, Integer> {
    /**
     * Caller context.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Launcher context.
     */
    private final WeakReference<AccountTaskHost> stateRef;
    /**
     * Target callback.
     */
    private final WeakReference<MenuActionListener> callbackRef;
    /**
     * Registry key.
     */
    private final String key;
    /**
     * Creates an instance of SavedPrinterRemoveTask class.
     *
     * @param context Context for this task.
     * @param host Launcher for this task.
     * @param callback Target callback.
     * @param key Registry key.
     */
    public SavedPrinterRemoveTask(Activity context, TaskLauncher host,
            PrintJobHistoryScreen callback, String key) {
        contextRef = new WeakReference<Context>(context);
        this.stateRef = new WeakReference<AccountTaskHost>(host);
        callbackRef = new WeakReference<MenuActionListener>(callback);
        this.key = key;
    }

    @Override
    protected void onPreExecute() {
        MenuActionListener callback = this.callbackRef.get();
        if (callback != null) {
            callback.onUpdateStarted(33281, 0, "");
        }
    }
    @Override
    protected Integer doInBackground(String... params) {
        Context context = contextRef.get();
        // Stays 0 when the context is gone or the first store cannot be opened.
        int removed = 0;
        if (context != null) {
            // The count comes from the store opened with false. The result from the second store
            // is ignored.
            JobUpdateListener cleaner = StoreFactory.openJobStore(context, false);
            if (cleaner != null) {
                // params are passed as they are, including null or empty.
                removed = cleaner.deleteByPrintTimes(context, params);
            }
            cleaner = StoreFactory.openJobStore(context, true);
            if (cleaner != null) {
                cleaner.deleteByPrintTimes(context, params);
            }
        }
        return removed;
    }

    /**
     * Clears all listeners and references to all context.
     */
    @Override
    protected void onCancelled() {
        // Unregisters this task from the host under its key.
        AccountTaskHost managed = this.stateRef.get();
        if (managed != null) {
            AsyncTask<?, ?, ?> task = managed.tasks.get(this.key);
            if (task != null)
            {
                managed.tasks.remove(this.key);
            }
        }
        MenuActionListener callback = this.callbackRef.get();
        if (callback != null) {
            // -2 marks a cancelled finish; a normal finish reports 0 with the removed count as
            // text.
            callback.onUpdateFinished(-2, 33281, null);
        }
        this.contextRef.clear();
        this.stateRef.clear();
        this.callbackRef.clear();
    }
    /**
     * Resets all controls back to its settings before the task execution started.
     */
    @Override
    protected void onPostExecute(Integer removed) {
        AccountTaskHost managed = this.stateRef.get();
        if (managed != null) {
            // A normal finish sets needsRefresh to true; cancellation leaves it untouched.
            managed.needsRefresh = true;
            AsyncTask<?, ?, ?> removedTask = managed.tasks.get(this.key);
            if (removedTask != null) {
                managed.tasks.remove(this.key);
            }
        }
        // Report the refresh results.
        MenuActionListener callback = this.callbackRef.get();
        if (callback != null) {
            callback.onUpdateFinished(0, 33281,
                    String.valueOf(removed));
        }
        this.contextRef.clear();
        this.stateRef.clear();
        this.callbackRef.clear();
    }
}
