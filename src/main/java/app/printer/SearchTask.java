package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Locale;

/**
 * Base for the search tasks. Subclasses implement search() and publish results through
 * publishProgress; results reach the listener on the main thread.
 */
public abstract class SearchTask<T> extends AsyncTask<LocalizedSearchRequest, T, Integer> {
    /**
     * Weak references keep a running task from holding the activity, registry or fragment alive.
     * Every callback checks get() for null before use.
     */
    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> tasksRef;
    private final WeakReference<PrinterSelector<T>> listenerRef;
    private final String taskKey;

    /**
     * Constructor
     */
    public SearchTask(Activity activity, TaskRegistry tasks, BaseBrowserFragment fragment, String taskKey) {
        this.contextRef = new WeakReference<Context>(activity);
        this.tasksRef = new WeakReference<TaskRegistry>(tasks);
        this.listenerRef = new WeakReference<PrinterSelector<T>>(fragment);
        this.taskKey = taskKey;
    }

    /**
     * call from the main thread before the background computation starts
     */
    @Override
    protected void onPreExecute() {
        PrinterSelector<T> listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateStarted(32775, 0, "");
            listener.clear();
        }
    }

    /**
     * call from a background thread
     */
    @Override
    protected Integer doInBackground(LocalizedSearchRequest... picsLists) {
        // initialization
        String threadName = Thread.currentThread().getName();
        // The worker thread carries the subclass name while searching and gets its previous name
        // back afterwards. Both renames must stay paired.
        Thread.currentThread().setName(this.getClass().getSimpleName());
        Context context = contextRef.get();
        // Stays -1 when the context is gone or no request was given; onPostExecute reports that as
        // a failure.
        int numFiles = -1;
        if (context != null && picsLists != null && picsLists.length > 0) {
            HashSet<String> selectedFields = new HashSet<String>();
            // Only the first request is used. Duplicate fields collapse in the set.
            for (String selectedField : picsLists[0].fields) {
                selectedFields.add(selectedField);
            }
            numFiles = search(context, picsLists[0].folder,
                picsLists[0].keyword, selectedFields, picsLists[0].locale);
        }
        Thread.currentThread().setName(threadName);
        return numFiles;
    } // end method

    protected abstract int search(Context context, String folder,
        String keyword, HashSet selectedFields, Locale locale);

    /**
     * call from the main thread with the published items
     */
    @Override
    protected void onProgressUpdate(T... values) {
        // check references
        PrinterSelector<T> listener = listenerRef.get();

        // publish progress
        if (values != null && values.length > 0 && listener != null) {
            for (T value : values) {
                listener.onRecord(value);
            }
        }
    }

    /**
     * call from the main thread after the task was cancelled
     */
    @Override
    protected void onCancelled() {
        // check references
        TaskRegistry tasks = tasksRef.get();

        // removes task
        if (tasks != null && tasks.tasks.get(this.taskKey) != null) {
            tasks.tasks.remove(this.taskKey);
        }

        // notify the listener of the cancellation
        PrinterSelector<T> listener = listenerRef.get();
        if (listener != null) {
            // Cancellation is reported with status -2, distinct from success 0 and failure -1.
            listener.onUpdateFinished(-2,
                32775, "0");
        }

        // clean and finish the task
        contextRef.clear();
        tasksRef.clear();
        listenerRef.clear();
    }

    /**
     * call from main thread after the background computation finishes
     */
    @Override
    protected void onPostExecute(Integer numFiles) {
        // check references
        TaskRegistry tasks = tasksRef.get();

        // removes task
        if (tasks != null && tasks.tasks.get(this.taskKey) != null) {
            tasks.tasks.remove(this.taskKey);
        }

        // notify the listener
        PrinterSelector<T> listener = listenerRef.get();
        if (listener != null) {
            // check if succeeded
            if (numFiles.intValue() == 0) {
                listener.onUpdateFinished(0,
                    32775, null);
            } else {
                listener.onUpdateFinished(-1,
                    32775, null);
            }
        }

        // clean and finish the task
        contextRef.clear();
        tasksRef.clear();
        listenerRef.clear();
    }
}
