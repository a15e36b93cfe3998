/*
 * Starts each kind of printer background task through startTask overloads that share one pattern.
 * Each task's class name is its registry key, the task runs only when canStart allows that key,
 * and the started task is stored in tasks under that key. The boolean result tells the caller
 * whether a task was started. Subclasses supply a task name and per-record handling.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;

/**
 * Launches background tasks asynchronously.
 */

public abstract class PrinterTaskLauncher extends AccountTaskHost {
    public abstract String getTaskName();
    public abstract void handleRecord(Context context, PONPrinterRecord rec);

    public final boolean startTask(Activity context, PrinterListScreen listener, String key) {
        boolean started;
        String taskName = SavedPrinterLoadTask.class.getName();
        // Only this overload cancels a running task of the same name first, so a new saved-printer
        // load can take the place of an older one.
        cancel(taskName);
        started = canStart(taskName);
        if (started) {
            SavedPrinterLoadTask task = new SavedPrinterLoadTask(context, this, listener, taskName);
            // executeOnExecutor with the thread pool lets this task run alongside other tasks.
            // Plain execute would use AsyncTask's serial executor instead.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, key);
            tasks.put(taskName, task);
        }
        return started;
    }

    public final boolean startTask(Activity context, PrinterDetailFragment3 listener, JobParams jobParams) {
        boolean started;
        String taskName = PrinterListLoadTask.class.getName();
        started = canStart(taskName);
        if (started) {
            PrinterListLoadTask task = new PrinterListLoadTask(context, this, listener, taskName);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jobParams);
            tasks.put(taskName, task);
        }
        return started;
    }

    public final boolean startTask(Activity context, PrinterSelector ps, ArrayList<String> list) {
        boolean started;
        // A null list is passed on as a null argument array rather than an empty one.
        String nameList[] = list != null ? list.toArray(new String[list.size()]) : null;
        String taskName = SavedPrintersTask.class.getName();
        started = canStart(taskName);
        if (started) {
            SavedPrintersTask task = new SavedPrintersTask(context, this, ps, taskName);
            task.execute(nameList);
            tasks.put(taskName, task);
        }
        return started;
    }

    public final boolean startTask (Activity context, SearchQueryBase params, ArrayList<String> list) {
        boolean started;
        // Unlike the previous overload, this one requires a non-null list.
        String nameList[] = list.toArray(new String[list.size()]);
        String taskName = PrinterKeyBatchTask.class.getName();
        started = canStart(taskName);
        if (started) {
            PrinterKeyBatchTask task = new PrinterKeyBatchTask(context, params, this, taskName);
            task.execute(nameList);
            tasks.put(taskName, task);
        }
        return started;
    }

    public final boolean startTask(Activity context, PrinterSelector ps,  PONPrinterRecord rec) {
        boolean started;
        String taskName = PrinterRecordBatchTask.class.getName();
        started = canStart(taskName);
        if (started) {
            PrinterRecordBatchTask task = new PrinterRecordBatchTask(context, this, ps, taskName);
            task.execute(rec);
            tasks.put(taskName, task);
        }
        return started;
    }

    /**
     * action goes to the task's constructor, and rec is the argument the task runs with.
     */
    public final boolean startTask(Activity context, PrinterSelector ps, int action, PONPrinterRecord rec) {
        boolean started;
        String taskName = PrinterActionTask.class.getName();
        started = canStart(taskName);
        if (started) {
            PrinterActionTask task = new PrinterActionTask(context, this, ps, taskName, action);
            task.execute(rec);
            tasks.put(taskName, task);
        }
        return started;
    }
}
