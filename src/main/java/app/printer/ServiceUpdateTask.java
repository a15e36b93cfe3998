/*
 * Runs a record sync between two task launchers on a background thread and reports start and
 * finish to a listener under code 34076. The constructor stores its launcher arguments crosswise:
 * firstRef, read as local, holds the second argument, and secondRef, read as remote, holds the
 * first. Only the launcher in firstRef has its tasks entry removed and, on normal completion, is
 * marked for refresh.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class ServiceUpdateTask extends AsyncTask<String, Void, Integer> {

    private final WeakReference<MenuActionListener> listenerRef;
    private final WeakReference<PrinterTaskLauncher> firstRef;
    private final WeakReference<PrinterTaskLauncher> secondRef;
    private final WeakReference<Context> contextRef;
    private final String key;
    /**
     * Always false here; it is passed to syncRecords as the last argument.
     */
    private final boolean forced;
    public ServiceUpdateTask(Activity context, PrinterTaskLauncher first, PrinterTaskLauncher second, PrinterSelector listener, String key) {
        this.contextRef = new WeakReference<Context>(context);
        this.firstRef = new WeakReference<PrinterTaskLauncher>(second);
        this.secondRef = new WeakReference<PrinterTaskLauncher>(first);
        this.listenerRef = new WeakReference<MenuActionListener>(listener);
        this.key = key;
        this.forced = false;
    }

    @Override
    protected void onPreExecute() {
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateStarted(34076, 0, "");
        }
    }
    @Override
    protected Integer doInBackground(String... params) {
        int result = 0;
        Context context = contextRef.get();
        PrinterTaskLauncher local = firstRef.get();
        PrinterTaskLauncher remote = secondRef.get();
        // If any reference has been collected, no sync runs; otherwise params must hold at least
        // one element, since params[0] is passed as the sync argument.
        if ((null != context && null != local && null != remote) && (null != params)) {
            PrinterStorage storage = new PrinterStorage();
            storage.syncRecords(context, local.getTaskName(), remote.getTaskName(), params[0], forced);
        }
        // The result is always 0 and is not sent to the listener.
        return result;
    }
    @Override
    protected void onCancelled() {
        PrinterTaskLauncher local = firstRef.get();
        if (local != null) {
            AsyncTask asyncTask = local.tasks.get(key);
            if (asyncTask != null) {
                local.tasks.remove(key);
            }
        }
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            // Both paths pass null as the message, with -2 for cancel and 0 for completion.
            listener.onUpdateFinished(-2, 34076, null);
        }
        contextRef.clear();
        secondRef.clear();
        firstRef.clear();
        listenerRef.clear();
    }
    @Override
    protected void onPostExecute(Integer result) {
        PrinterTaskLauncher local = firstRef.get();
        if (local != null) {
            // needsRefresh is set only on normal completion, never on cancel.
            local.needsRefresh = true;
            AsyncTask asyncTask = local.tasks.get(key);
            if (asyncTask != null) {
                local.tasks.remove(key);
            }
        }
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateFinished(0, 34076, null);
        }
        contextRef.clear();
        secondRef.clear();
        firstRef.clear();
        listenerRef.clear();
    }
}
