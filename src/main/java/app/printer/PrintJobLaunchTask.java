package app.printer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * <p>Creates a print job record for each request and publishes it as progress.
 *
 */
public abstract class PrintJobLaunchTask extends AsyncTask<PrintJobRequest, PrintJobRequest, Void> {
    /**
     * Caller context.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Launcher context.
     */
    private final WeakReference<AccountTaskHost> stateRef;
    /**
     * Registry key.
     */
    private final String key;

    /**
     * Creates an instance of PrintJobLaunchTask class.
     *
     * @param context Caller holding this task when running.
     * @param host Launcher for this task.
     * @param key Task registry key for this task.
     */
    public PrintJobLaunchTask(Context context, TaskLauncher host, String key) {
        super();
        contextRef = new WeakReference<Context>(context);
        // The host must be an AccountTaskHost; any other launcher throws ClassCastException here.
        this.stateRef = new WeakReference<AccountTaskHost>((AccountTaskHost) host);
        this.key = key;
    }

    /**
     * Creates a job record for each request that has a printer and extras.
     *
     * @param params Print job requests.
     * @return Always null.
     */
    @Override
    protected Void doInBackground(PrintJobRequest... params) {
        Context context = contextRef.get();
        if ((context != null) && (params != null) && (params.length > 0)) {
            PONPrinter printer;
            Map<String, String> extras;
            PrintJobRequest record;
            int length = params.length;
            for(int i = 0; i < length; i++) {
                // Each request in params must be non-null; its fields are read without a check.
                printer = params[i].printer;
                extras = params[i].attributes;
                // A request without a printer or extras is skipped and never published.
                if ((printer != null) && (extras != null)) {
                    keepJobPrinter(context, printer);
                    // The subclass's result is published as it is, on the UI thread, through
                    // onProgressUpdate.
                    record = createJobRecord(context, params[i]);
                    publishProgress(record);
                }
            }
        }
        return null;
    }
    /**
     * Clears all listeners and references to all context.
     */
    @Override
    protected void onCancelled() {
        // This task holds no callback, so cancelling only unregisters it and clears its
        // references.
        AccountTaskHost managed = this.stateRef.get();
        if (managed != null) {
            AsyncTask<?, ?, ?> task = managed.tasks.get(this.key);
            if (task != null)
            {
                managed.tasks.remove(this.key);
            }
        }
        this.contextRef.clear();
        this.stateRef.clear();
    }
    /**
     * Resets all controls back to its settings before the task execution started.
     */
    @Override
    protected void onPostExecute(Void result) {
        AccountTaskHost managed = this.stateRef.get();
        if (managed != null) {
            managed.needsRefresh = true;
            AsyncTask<?, ?, ?> task = managed.tasks.get(this.key);
            if (task != null)
            {
                managed.tasks.remove(this.key);
            }
        }
        this.contextRef.clear();
        this.stateRef.clear();
    }
    protected abstract PrintJobRequest createJobRecord(Context context, PrintJobRequest template);
    /**
     * Keeps the stored record of the job's printer (the default printer it was sent to) among the
     * print-job printers, where the job detail finds it for a release after the default changed.
     */
    private static void keepJobPrinter(Context context, PONPrinter printer) {
        PONPrinterRecord record = StoreFactory.openPrinterStore(context, "defaultPrinters", false).getRecord(
                context, PONPrinter.nullToEmpty(printer.attributes.get("key_printer_id")), null);
        if (record == null) {
            return;
        }
        for (boolean reference : new boolean[] {false, true}) {
            PrinterSettingsStore store = StoreFactory.openPrinterStore(context, "PrintJobPrinters", reference);
            if (store != null) {
                store.save(context, record);
            }
        }
    }
    /**
     * Notifies the target activity of the print job and, if requested, starts the target service.
     *
     * @param context Current activity holding this launcher.
     * @param extras Parameters for target class.
     * @param service PONPrintJobInfo containing print job details.
     * @param isAccount True to also start the target service.
     */
    protected static void dispatchJob(Context context, Map<String, String> extras,
            PONPrintJobInfo service, boolean isAccount) {
        try {
            // Class.forName throws NullPointerException, which is not caught, when extras lacks
            // targetActivityClass. A class that cannot be found is only logged.
            PrintJobNotifier.notifyJobStatus(context, Class.forName(
                    extras.get("targetActivityClass")), service);
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The service start is attempted even when notifying the activity failed.
        if (isAccount) {
            try {
                Class<?> cls = Class.forName(
                        extras.get("targetServiceClass"));
                Intent intent = new Intent(context, cls);
                // The extra carries the activity class name, not the service class name.
                intent.putExtra("arg_print_job_history",
                        extras.get("targetActivityClass"));
                context.startService(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
