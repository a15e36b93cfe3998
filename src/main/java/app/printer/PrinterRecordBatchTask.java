package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.lang.ref.WeakReference;

/**
 * <p>Hands multiple printer records to the task launcher.
 *
 */
public class PrinterRecordBatchTask extends AsyncTask<PONPrinterRecord, Void, Integer> {
    /**
     * Caller context.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Current task launcher.
     */
    private final WeakReference<PrinterTaskLauncher> stateRef;
    /**
     * Status listener.
     */
    private final WeakReference<MenuActionListener> callbackRef;
    /**
     * The original key used to register for this task.
     */
    private final String key;
    /**
     * Creates an instance of PrinterRecordBatchTask class.
     *
     * @param context Caller holding this task when running.
     * @param host Launcher for this task.
     * @param listener Target selection listener.
     * @param key Task launcher registry key.
     */
    public PrinterRecordBatchTask(Activity context, PrinterTaskLauncher host,
            PrinterSelector listener, String key) {
        super();
        contextRef = new WeakReference<Context>(context);
        // The host is kept as a PrinterTaskLauncher without a cast, so any launcher is accepted.
        this.stateRef = new WeakReference<PrinterTaskLauncher>(host);
        this.callbackRef = new WeakReference<MenuActionListener>(listener);
        this.key = key;
    }
    @Override
    protected void onPreExecute() {
        MenuActionListener listener = this.callbackRef.get();
        if (listener != null) {
            listener.onUpdateStarted(34058, 0, "");
        }
    }

    /**
     * Handles all printer records in the array.
     *
     * @param params Printer records to process.
     * @return Always zero.
     */
    @Override
    protected Integer doInBackground(PONPrinterRecord... params) {
        Context context = contextRef.get();
        PrinterTaskLauncher host = stateRef.get();
        // Nothing is handled if the context or host is gone or no records were given.
        if ((context != null) && (host != null) && (params != null) && (params.length > 0)) {
            int length = params.length;
            for(int i = 0; i < length; i++) {
                // Records are handed over in array order, and a null element is passed on as it
                // is. The loop does not check isCancelled.
                host.handleRecord(context, params[i]);
            }
        }
        return 0;
    }

    /**
     * Clears all listeners and references to all context.
     */
    @Override
    protected void onCancelled() {
        // Unregisters this task from the host under its key.
        PrinterTaskLauncher managed = this.stateRef.get();
        if (managed != null) {
            AsyncTask<?, ?, ?> task = managed.tasks.get(this.key);
            if (task != null)
            {
                managed.tasks.remove(this.key);
            }
        }
        MenuActionListener callback = this.callbackRef.get();
        if (callback != null) {
            if (managed != null) {
                // The text is the host's simple class name, or empty once the host is gone; 0 and
                // -2 tell a normal finish from a cancelled one.
                callback.onUpdateFinished(-2, 34058,
                        managed.getClass().getSimpleName());
            }
            else {
                callback.onUpdateFinished(-2, 34058,
                        "");
            }
        }
        this.contextRef.clear();
        this.stateRef.clear();
        this.callbackRef.clear();
    }
    /**
     * Updates the controls.
     */
    @Override
    protected void onPostExecute(Integer status) {
        PrinterTaskLauncher managed = this.stateRef.get();
        if (managed != null) {
            managed.needsRefresh = true;
            AsyncTask<?, ?, ?> removed = managed.tasks.get(this.key);
            if (removed != null) {
                managed.tasks.remove(this.key);
            }
        }
        MenuActionListener listener = this.callbackRef.get();
        if (listener != null) {
            if (managed != null) {
                listener.onUpdateFinished(0, 34058,
                        managed.getClass().getSimpleName());
            }
            else {
                listener.onUpdateFinished(0, 34058, "");
            }
        }
        // References are cleared after the final callback.
        this.contextRef.clear();
        this.stateRef.clear();
        this.callbackRef.clear();
    }
}
