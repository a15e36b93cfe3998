package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>An asynchronous task for loading the printers of a service.
 *
 */
public class PrinterListLoadTask extends AsyncTask<JobParams, PONPrinterRecord, Integer> {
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
    private final WeakReference<PrinterRecordListener> callbackRef;
    /**
     * Registry key.
     */
    private final String key;
    /**
     * Creates an instance of PrinterListLoadTask class.
     *
     * @param context Caller holding this task when running.
     * @param host Launcher for this task.
     * @param callback Target callback.
     * @param key Task registry key for this task.
     */
    public PrinterListLoadTask(Activity context, PrinterTaskLauncher host,
            PrinterDetailFragment3 callback, String key) {
        super();
        contextRef = new WeakReference<Context>(context);
        // The host is stored without a cast.
        this.stateRef = new WeakReference<AccountTaskHost>(host);
        this.callbackRef = new WeakReference<PrinterRecordListener>(callback);
        this.key = key;
    }
    /**
     * Initializes the progress dialog.
     */
    @Override
    protected void onPreExecute() {
        PrinterRecordListener callback = callbackRef.get();
        if (callback != null) {
            callback.onUpdateStarted(34054, 0, "");
        }
    }
    /**
     * Loads all print queues associated with a service.
     *
     * @param params Just one element needed, the service to load.
     * @return Always zero.
     */
    @Override
    protected Integer doInBackground(JobParams... params) {
        Context context = contextRef.get();
        // Callers must pass at least one element, because params[0] is read without a length
        // check.
        if ((context != null) && (params != null) && (params[0] != null)) {
            List<PONPrinterRecord> printers = PrinterStorage.resolvePrinters(context,
                    this, params[0]);
            if ((printers != null) && !printers.isEmpty()) {
                for (PONPrinterRecord printer : printers) {
                    // Each printer is published separately, so the callback adds printers one by
                    // one on the UI thread while the loop runs.
                    publishProgress(printer);
                }
            }
        }
        return 0;
    }
    @Override
    protected void onProgressUpdate(PONPrinterRecord... values) {
        // Passes the loaded printer to the callback.
        PONPrinterRecord record = values[0];
        // A null record or a released callback is dropped without notice.
        PrinterRecordListener callback = this.callbackRef.get();
        if ((record != null) && (callback != null)) {
            callback.setPrinterRecord(record);
        }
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
        PrinterRecordListener callback = this.callbackRef.get();
        if (callback != null) {
            callback.onUpdateFinished(-2,
                    34054, null);
        }
        this.contextRef.clear();
        this.stateRef.clear();
        this.callbackRef.clear();
    }
    /**
     * Resets all controls back to its settings before the task execution started.
     */
    @Override
    protected void onPostExecute(Integer result) {
        // Neither finish changes the host's running flag.
        AccountTaskHost managed = this.stateRef.get();
        if (managed != null) {
            AsyncTask<?, ?, ?> task = managed.tasks.get(this.key);
            if (task != null)
            {
                managed.tasks.remove(this.key);
            }
        }
        // Report the refresh results.
        PrinterRecordListener callback = this.callbackRef.get();
        if (callback != null) {
            // 0 marks a normal finish and -2 a cancelled one; both reuse the value from
            // onUpdateStarted.
            callback.onUpdateFinished(0,
                    34054, null);
        }
        this.contextRef.clear();
        this.stateRef.clear();
        this.callbackRef.clear();
    }
}
