package app.printer;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the background tasks a launcher has started, by key (usually the task's class name), so a
 * second start of a running key is refused and a screen can cancel what it started. Also holds the
 * one "load this again" flag that tasks set after changing data and that list screens read.
 */
public abstract class TaskRegistry {

    /**
     * The tasks started and not yet finished, by key. A task removes its own key when it ends.
     */
    public final HashMap<String, AsyncTask> tasks = new HashMap<String, AsyncTask>();

    /**
     * True when the data behind this registry has changed (or a search holds results to show) and
     * a screen should load it again.
     */
    public boolean needsRefresh = false;

    /**
     * True when no task runs under the key. A finished or cancelled task left under it is
     * dropped.
     */
    public boolean canStart(String key) {
        AsyncTask task = tasks.get(key);
        if (task == null) {
            return true;
        }
        if (task.isCancelled() || task.getStatus() == AsyncTask.Status.FINISHED) {
            tasks.remove(key);
            return true;
        }
        return false;
    }

    /**
     * Cancels the task under the key, if any, and forgets it.
     */
    public void cancel(String key) {
        AsyncTask task = tasks.remove(key);
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Cancels every task of this registry.
     */
    public void reset() {
        for (String key : new ArrayList<String>(tasks.keySet())) {
            cancel(key);
        }
    }
}
