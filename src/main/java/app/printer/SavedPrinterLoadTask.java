package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * <p>An asynchronous task for reloading all saved printers.
 *
 */
public class SavedPrinterLoadTask extends AsyncTask<String, PONPrinterRecord, Void> {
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
    private final WeakReference<PrinterSelector<PONPrinterRecord>> callbackRef;
    /**
     * Registry key.
     */
    private final String key;
    /**
     * Creates an instance of SavedPrinterLoadTask class.
     *
     * @param context Context for this task.
     * @param host Launcher for this task.
     * @param callback Target callback.
     * @param key Registry key.
     */
    public SavedPrinterLoadTask(Activity context, PrinterTaskLauncher host,
                                PrinterListScreen callback, String key) {
        // The task holds the activity, host and fragment only weakly, so it does not keep them
        // alive while it runs; every callback checks get() for null before using them.
        contextRef = new WeakReference<Context>(context);
        // The host must also be an AccountTaskHost; any other launcher throws ClassCastException
        // here.
        this.stateRef = new WeakReference<>((AccountTaskHost) host);
        callbackRef = new WeakReference<PrinterSelector<PONPrinterRecord>>(callback);
        this.key = key;
    }

    @Override
    protected void onPreExecute() {
        PrinterSelector<PONPrinterRecord> callback = this.callbackRef.get();
        if (callback != null) {
            // Runs on the UI thread before doInBackground, so the list is emptied before the first
            // record arrives in onProgressUpdate.
            callback.onUpdateStarted(34064, 0, "");
            callback.clear();
        }
    }
    @Override
    protected Void doInBackground(String... params) {
        return loadSavedPrinters(params);
    }

    @Override
    protected void onProgressUpdate(PONPrinterRecord... values) {
        // Passes the refreshed printer record to the callback.
        PONPrinterRecord record = values[0];
        PrinterSelector<PONPrinterRecord> callback = this.callbackRef.get();
        if ((record != null) && (callback != null)) {
            callback.onRecord(record);
        }
    }
    /**
     * Reloads all saved printers from the store and removes the ones that fail to load.
     *
     * @param params Param 0 is passed to the printer lookup.
     * @return Always null.
     */
    private Void loadSavedPrinters(String...  params) {
        Context context = contextRef.get();
        if (context != null) {
            String id = null;
            // With no params, the id stays null and is passed to the lookup as null.
            if ((params != null) && (params.length > 0)) {
                id = params[0];
            }
            // A set, so a printer name that fails more than once is removed only once.
            HashSet<String> failedPrinters = new HashSet<String>();
            PrinterSettingsStore store = StoreFactory.openPrinterStore(context,
                    "savedPrinters", false);
            if (store != null) {
                List<PONPrinterRecord> records = store.queryRecords(context, null, null);
                for(PONPrinterRecord record : records) {
                    PONPrinter conn = null;
                    // Any of the four parse failures leaves conn null, so the record is counted as
                    // failed and removed below.
                    try {
                        conn = PrinterResponseParser.parsePrinter(record.parentPath, id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (conn != null) {
                        // The refreshed record keeps the stored name, path, queue and host; only
                        // the parsed printer is new.
                        PONPrinterRecord update = new PONPrinterRecord(
                                conn,
                                record.printerName,
                                record.parentPath,
                                record.queueName,
                                record.hostName);
                        publishProgress(update);
                    }
                    else {
                        failedPrinters.add(record.printerName);
                    }
                }
                records.clear();
            }
            // Removal waits until every record has been tried, and nothing is opened when all
            // records loaded.
            if (!failedPrinters.isEmpty()) {
                // Remove the printers that failed to load.
                PrinterSettingsStore cleaner = StoreFactory.openPrinterStore(
                        context, "savedPrinters", false);
                // Both stores, opened with false and then true, get the same names; a null store
                // is skipped without affecting the other.
                if (cleaner != null) {
                    cleaner.deleteByIds(context, failedPrinters.toArray(new String[failedPrinters.size()]));
                }
                cleaner = StoreFactory.openPrinterStore(context, "savedPrinters", true);
                if (cleaner != null) {
                    cleaner.deleteByIds(context, failedPrinters.toArray(new String[failedPrinters.size()]));
                }
            }
            failedPrinters.clear();
        }
        return null;
    }

    /**
     * Clears all listeners and references to all context.
     */
    @Override
    protected void onCancelled() {
        // Unregisters this task from the host under its key.
        AccountTaskHost managed = stateRef.get();
        if (managed != null) {
            AsyncTask<?, ?, ?> task = managed.tasks.get(this.key);
            if (task != null)
            {
                managed.tasks.remove(this.key);
            }
        }
        PrinterSelector<PONPrinterRecord> callback = this.callbackRef.get();
        if (callback != null) {
            // -2 marks a cancelled finish and 0 a normal one; both use the same value passed to
            // onUpdateStarted.
            callback.onUpdateFinished(-2, 34064, null);
        }
        this.contextRef.clear();
        this.stateRef.clear();
        this.callbackRef.clear();
    }
    /**
     * Resets all controls back to its settings before the task execution started.
     */
    @Override
    protected void onPostExecute(Void result) {
        AccountTaskHost managed = this.stateRef.get();
        if (managed != null) {
            // Only the normal finish changes needsRefresh, and here it is set to false.
            managed.needsRefresh = false;
            AsyncTask<?, ?, ?> removed = managed.tasks.get(this.key);
            if (removed != null) {
                managed.tasks.remove(this.key);
            }
        }
        // Report the refresh results.
        PrinterSelector<PONPrinterRecord> callback = this.callbackRef.get();
        if (callback != null) {
            callback.onUpdateFinished(0, 34064, null);
        }
        // References are cleared after the final callback, so the finished task holds nothing.
        this.contextRef.clear();
        this.stateRef.clear();
        this.callbackRef.clear();
    }
}
