/*
 * Deletes saved printers by id on a background thread and reports the outcome to a listener under
 * code 34060. The same ids are deleted from two stores opened under the name savedPrinters, first
 * with the flag false and then with true, and only the first store's count becomes the task
 * result. When the task ends, it marks the host for refresh, drops its own entry from the host's
 * tasks map and tells the listener. The listener is passed the host's simple class name, or an
 * empty string if the host has been collected.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class SavedPrintersTask extends AsyncTask<String, Void, Integer> {

    private final WeakReference<AccountTaskHost> holderRef;
    private final WeakReference<MenuActionListener> listenerRef;
    private final WeakReference<Context> contextRef;
    private final String key;

    @Override
    protected void onPreExecute() {
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateStarted(34060, 0, "");
        }
    }
    @Override
    protected Integer doInBackground(String... params) {
        int result = 0;
        Context context = contextRef.get();
        // With a collected context nothing is deleted and the result is 0.
        if (null != context) {
            PrinterSettingsStore store = StoreFactory.openPrinterStore(context, "savedPrinters", false);
            if (null != store) {
                result = store.deleteByIds(context, params);
            }
            // The second store is opened even when the first could not be, and its delete count is
            // discarded.
            store = StoreFactory.openPrinterStore(context, "savedPrinters", true);
            if (null != store) {
                store.deleteByIds(context, params);
            }
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        AccountTaskHost holder = holderRef.get();
        if (null != holder) {
            AsyncTask task = holder.tasks.get(key);
            if (task != null) {
                holder.tasks.remove(key);
            }
        }
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            if (null != holder) {
                // -2 signals cancellation; the integer result is never sent to the listener on
                // either path.
                listener.onUpdateFinished(-2, 34060, holder.getClass().getSimpleName());
            } else {
                listener.onUpdateFinished(-2, 34060, "");
            }
        }
        contextRef.clear();
        holderRef.clear();
        listenerRef.clear();
    }

    @Override
    protected void onPostExecute(Integer result) {
        AccountTaskHost holder = holderRef.get();
        if (null != holder) {
            // needsRefresh is set only here, not in onCancelled.
            holder.needsRefresh = true;
            AsyncTask task = holder.tasks.get(key);
            if (task != null) {
                holder.tasks.remove(key);
            }
        }
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            if (null != holder) {
                listener.onUpdateFinished(0, 34060, holder.getClass().getSimpleName());
            } else {
                listener.onUpdateFinished(0, 34060, "");
            }
        }
        contextRef.clear();
        holderRef.clear();
        listenerRef.clear();
    }

    public SavedPrintersTask(Activity context, PrinterTaskLauncher holder, PrinterSelector listener, String key) {
        this.contextRef = new WeakReference<Context>(context);
        // The launcher is stored under its AccountTaskHost type, whose tasks map and needsRefresh flag
        // are used.
        this.holderRef = new WeakReference<AccountTaskHost>(holder);
        this.listenerRef = new WeakReference<MenuActionListener>(listener);
        this.key = key;
    }


}
