/*
 * Base for background folder listings that stream entries into the browser as they are found.
 * doInBackground turns the first SearchRequest into an extension set and calls the subclass's
 * listFiles. Each item the subclass publishes is passed to PrinterSelector.onRecord on the UI
 * thread, after onPreExecute has cleared the list. The returned display path, or null for failure,
 * decides the status sent to onUpdateFinished. Both end callbacks free the task's registry key and
 * clear the weak references.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public abstract class FileListTask<T> extends AsyncTask<SearchRequest, T, String>
{
    private final WeakReference<PrinterSelector<T>> listenerRef;
    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> ownerRef;
    private final String taskKey;

    public FileListTask(final Activity activity, final TaskRegistry taskRegistry, final BaseBrowserFragment baseBrowserFragment, final String taskKey) {
        this.contextRef = new WeakReference<Context>(activity);
        this.ownerRef = new WeakReference<TaskRegistry>(taskRegistry);
        this.listenerRef = new WeakReference<>(baseBrowserFragment);
        this.taskKey = taskKey;
    }

    /**
     * Runs off the UI thread, publishes each entry through publishProgress and returns the path to
     * display, or null if the listing failed.
     */
    protected abstract String listFiles(final Context context, final String rootPath, final String folderPath, final HashSet extensions);

    @Override
    protected String doInBackground(final SearchRequest... array) {
        final Context context = this.contextRef.get();
        String listFiles = null;
        // A lost context or an empty argument list returns null, which is reported as failure -1.
        if (context != null && array != null && array.length > 0) {
            final SearchRequest searchRequest = array[0];
            final HashSet<String> set = new HashSet<String>();
            final String[] fields = searchRequest.fields;
            // fields must be non-null; its strings become the set of wanted extensions, with
            // duplicates merged.
            for (final String field : fields) {
                set.add(field);
            }
            // The query is passed as the root and the path as the folder to list.
            listFiles = this.listFiles(context, searchRequest.query, searchRequest.path, set);
        }
        return listFiles;
    }

    @Override
    protected void onPreExecute() {
        final PrinterSelector<T> printerSelector = this.listenerRef.get();
        if (printerSelector != null) {
            printerSelector.onUpdateStarted(32773, 0, "");
            // Clearing before the background work starts means rows of the previous folder are
            // gone before the first new onRecord.
            printerSelector.clear();
        }
    }

    @Override
    protected void onProgressUpdate(final T... array) {
        final PrinterSelector<T> printerSelector = this.listenerRef.get();
        if (array != null && array.length > 0 && printerSelector != null) {
            for (final T item : array) {
                printerSelector.onRecord(item);
            }
        }
    }

    @Override
    protected void onPostExecute(final String result) {
        final TaskRegistry taskRegistry = this.ownerRef.get();
        if (taskRegistry != null && taskRegistry.tasks.get(this.taskKey) != null) {
            taskRegistry.tasks.remove(this.taskKey);
        }
        final PrinterSelector<T> printerSelector = this.listenerRef.get();
        if (printerSelector != null) {
            // An empty string still counts as success; only null reports -1.
            if (result != null) {
                printerSelector.onUpdateFinished(0, 32773, result);
            }
            else {
                printerSelector.onUpdateFinished(-1, 32773, null);
            }
        }
        this.contextRef.clear();
        this.ownerRef.clear();
        this.listenerRef.clear();
    }

    @Override
    protected void onCancelled() {
        final TaskRegistry taskRegistry = this.ownerRef.get();
        if (taskRegistry != null && taskRegistry.tasks.get(this.taskKey) != null) {
            taskRegistry.tasks.remove(this.taskKey);
        }
        final PrinterSelector<T> printerSelector = this.listenerRef.get();
        if (printerSelector != null) {
            // Cancellation reports -2 with no path, so the location bar keeps the folder shown.
            printerSelector.onUpdateFinished(-2, 32773, null);
        }
        this.contextRef.clear();
        this.ownerRef.clear();
        this.listenerRef.clear();
    }
}
