/*
 * Runs the copy on a background thread and reports it to the listener: onUpdateStarted before, and
 * onUpdateFinished with 0 after success or -2 after cancellation. Every collaborator is held
 * weakly, so the task keeps none of them alive and skips whichever is gone. The key names the
 * host's entry in its tasks map, which finish removes in both cases.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Saves the default printer when its record carries no stored text: the stored default row (key
 * "serviceUrl@printerId") is copied into the saved printers. Reports like the record save
 * (34058), naming the saved-printer store.
 */
public class PrinterQueryTask extends AsyncTask<String, Void, Integer> {

    private final WeakReference<Context> contextRef;
    private final WeakReference<DefaultPrinterStore> hostRef;
    private final WeakReference<SavedPrinterStore> savedRef;
    private final WeakReference<MenuActionListener> listenerRef;
    private final String key;

    public PrinterQueryTask(Activity context, DefaultPrinterStore host, SavedPrinterStore saved,
            PrinterSelector listener, String key) {
        contextRef = new WeakReference<Context>(context);
        hostRef = new WeakReference<DefaultPrinterStore>(host);
        savedRef = new WeakReference<SavedPrinterStore>(saved);
        listenerRef = new WeakReference<MenuActionListener>(listener);
        this.key = key;
    }

    @Override
    protected void onPreExecute() {
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateStarted(34058, 0, "");
        }
    }

    @Override
    protected Integer doInBackground(String... query) {
        Context context = contextRef.get();
        // Without a context or a query argument nothing is copied, yet the task still reports
        // success.
        if (context != null && query != null && query.length > 0) {
            PrinterStorage.syncRecords(context, "savedPrinters", "defaultPrinters", query[0], false);
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer status) {
        // The background result is always 0, so it is not read.
        finish(0);
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so finish
        // runs once either way.
        finish(-2);
    }

    private void finish(int status) {
        DefaultPrinterStore host = hostRef.get();
        if (host != null) {
            host.tasks.remove(key);
        }
        SavedPrinterStore saved = savedRef.get();
        // Only a completed copy flags the saved printers for reload.
        if (saved != null && status == 0) {
            saved.needsRefresh = true;
        }
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateFinished(status, 34058, SavedPrinterStore.class.getSimpleName());
        }
    }
}
