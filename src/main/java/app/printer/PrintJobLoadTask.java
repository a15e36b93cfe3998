package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>An asynchronous task for loading print jobs from the job store.
 *
 */
public class PrintJobLoadTask extends AsyncTask<String, PONPrintJobInfo, Integer> {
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
    private final WeakReference<PrinterSelector<PONPrintJobInfo>> callbackRef;
    /**
     * Registry key.
     */
    private final String key;
    /**
     * Specifies whether to reload the entire view or add only one job of many.
     */
    private boolean loadAll;

    /**
     * Creates an instance of PrintJobLoadTask class.
     *
     * @param context Context for this task.
     * @param host Launcher for this task.
     * @param callback Target callback.
     * @param key Registry key.
     */
    @SuppressWarnings("unchecked")
    public PrintJobLoadTask(Activity context, TaskLauncher host,
            PrinterSelector callback, String key) {
        contextRef = new WeakReference<Context>(context);
        this.stateRef = new WeakReference<AccountTaskHost>((AccountTaskHost) host);
        callbackRef = new WeakReference<PrinterSelector<PONPrintJobInfo>>(callback);
        this.key = key;
        // key must be non-null. A key ending in "loadAll=true" clears the list and passes each job
        // to onRecord; any other key passes each job to onPrintJobInfo.
        this.loadAll = key.endsWith("loadAll=true");
    }

    @Override
    protected void onPreExecute() {
        PrinterSelector<PONPrintJobInfo> callback = this.callbackRef.get();
        if (callback != null) {
            callback.onUpdateStarted(33283, 0, "");
            if (this.loadAll) {
                callback.clear();
            }
        }
    }
    @Override
    protected Integer doInBackground(String... params) {
        Context context = contextRef.get();
        int pending = 0;
        if (context != null) {
            String[] ids = null;
            if ((params != null) && (params.length > 0)) {
                // An empty params array becomes null ids, the same as passing none.
                ids = params;
            }
            JobUpdateListener connector = StoreFactory.openJobStore(context, false);
            if (connector != null) {
                // The returned list must be non-null; it is iterated without a check.
                List<PONPrintJobInfo> jobs = connector.queryByPrintTimes(context, this, ids);
                for (PONPrintJobInfo job : jobs) {
                    // Cancellation is checked before each job, so publishing stops between jobs.
                    if (this.isCancelled()) {
                        break;
                    }
                    publishProgress(job);
                }
                // The count is the size of the loaded list, even when cancellation stopped
                // publishing early. For example, 10 jobs loaded and 3 published still gives 10.
                pending = jobs.size();
            }
        }
        return pending;
    }
    @Override
    protected void onProgressUpdate(PONPrintJobInfo... values) {
        // Passes the job loaded from storage to the callback.
        PONPrintJobInfo job = values[0];
        PrinterSelector<PONPrintJobInfo> callback;
        if (job != null) {
            callback = this.callbackRef.get();
            if (callback != null) {
                // A full reload adds to the list cleared in onPreExecute; otherwise the job is
                // passed on individually.
                if (this.loadAll) {
                    callback.onRecord(job);
                }
                else {
                    callback.onPrintJobInfo(job);
                }
            }
        }
    }

    /**
     * Clears all listeners and references to all context.
     */
    @Override
    protected void onCancelled() {
        AccountTaskHost managed = this.stateRef.get();
        if (managed != null) {
            AsyncTask<?, ?, ?> task = managed.tasks.get(this.key);
            if (task != null)
            {
                managed.tasks.remove(this.key);
            }
        }
        PrinterSelector<PONPrintJobInfo> callback = this.callbackRef.get();
        if (callback != null) {
            callback.onUpdateFinished(-2,
                    33283, null);
        }
        this.contextRef.clear();
        this.stateRef.clear();
        this.callbackRef.clear();
    }
    /**
     * Resets all controls back to its settings before the task execution started.
     */
    @Override
    protected void onPostExecute(Integer total) {
        AccountTaskHost managed = this.stateRef.get();
        if (managed != null) {
            // needsRefresh is reset only after a full reload.
            if (this.loadAll) {
                managed.needsRefresh = false;
            }
            AsyncTask<?, ?, ?> task = managed.tasks.get(this.key);
            if (task != null)
            {
                managed.tasks.remove(this.key);
            }
        }
        // Report the refresh results.
        PrinterSelector<PONPrintJobInfo> callback = this.callbackRef.get();
        if (callback != null) {
            // The loaded job count is passed as text; cancellation passes null with -2.
            callback.onUpdateFinished(0, 33283,
                    String.valueOf(total));
        }
        this.contextRef.clear();
        this.stateRef.clear();
        this.callbackRef.clear();
    }
}
