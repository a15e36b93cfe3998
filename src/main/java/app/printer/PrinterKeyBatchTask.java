package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.lang.ref.WeakReference;

/**
 * <p>Hands the printer records with the given IDs to the task launcher.
 *
 */
public class PrinterKeyBatchTask extends AsyncTask<String, Void, Integer> {
    /**
     * Caller context.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Launcher for this task.
     */
    private final WeakReference<PrinterTaskLauncher> printerRef;
    /**
     * Record manager.
     */
    private final WeakReference<PrinterRecordStore> listRef;
    /**
     * The original key used to register for this task.
     */
    private final String key;
    /**
     * Creates an instance of PrinterKeyBatchTask class.
     *
     * @param context Caller holding this task when running.
     * @param list Record holder.
     * @param host Launcher for this task.
     * @param key Task launcher registry key.
     */
    public PrinterKeyBatchTask(Activity context, SearchQueryBase list, PrinterTaskLauncher host,
            String key) {
        super();
        contextRef = new WeakReference<Context>(context);
        this.printerRef = new WeakReference<PrinterTaskLauncher>(host);
        // The holder is stored as a PrinterRecordStore; the lookup below uses its recordsById.
        this.listRef = new WeakReference<PrinterRecordStore>(list);
        this.key = key;
    }
    /**
     * Handles all printer records in the array.
     *
     * @param params Printer record IDs to process.
     * @return Always zero.
     */
    @Override
    protected Integer doInBackground(String... params) {
        Context context = contextRef.get();
        PrinterRecordStore list = listRef.get();
        PrinterTaskLauncher host = printerRef.get();
        // An empty params array runs no iterations. A null one skips the loop entirely.
        if ((context != null) && (list != null) && (host != null) && (params != null)) {
            PONPrinterRecord record;
            int length = params.length;
            for(int i = 0; i < length; i++) {
                // A null ID gives a null record, which is still handed to handleRecord.
                record = (params[i] != null)? list.recordsById.get(params[i]) : null;
                host.handleRecord(context, record);
                // Cancellation is checked after each record, so it stops before the next ID, never
                // partway through one.
                if (this.isCancelled()) {
                    break;
                }
            }
        }
        return 0;
    }
    /**
     * Clears all listeners and references to all context.
     */
    @Override
    protected void onCancelled() {
        // This task has no listener, so cancelling only unregisters it and clears its references.
        PrinterTaskLauncher host = this.printerRef.get();
        if (host != null) {
            AsyncTask<?, ?, ?> task = host.tasks.get(this.key);
            if (task != null)
            {
                host.tasks.remove(this.key);
            }
        }
        this.contextRef.clear();
        this.listRef.clear();
        this.printerRef.clear();
    }
    /**
     * Updates the controls.
     */
    @Override
    protected void onPostExecute(Integer status) {
        PrinterTaskLauncher host = this.printerRef.get();
        if (host != null) {
            // A normal finish sets needsRefresh to true; cancellation leaves it untouched.
            host.needsRefresh = true;
            AsyncTask<?, ?, ?> removed = host.tasks.get(this.key);
            if (removed != null) {
                host.tasks.remove(this.key);
            }
        }
        this.contextRef.clear();
        this.listRef.clear();
        this.printerRef.clear();
    }
}
