/*
 * Shared, lazily created starter for background print-job tasks. Each task is keyed by a string so
 * that canStart can turn down a second run of the same kind. Every start method builds its task,
 * runs it, records it in tasks under its key, and reports whether it started. Job loading and
 * dispatch run on the thread-pool executor, while the removal and progress tasks use plain
 * execute.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.ArrayList;

public final class TaskLauncher extends AccountTaskHost
{
    public static TaskLauncher instance;

    public static TaskLauncher getInstance()
    {
        if(instance == null) instance = new TaskLauncher();
        return instance;
    }


    public final boolean startServiceLoad(Activity context, PrinterSelector fh, ArrayList<String> jobIds)
    {
        boolean result = false;

        // Loading everything and loading by id use separate keys, so one of each may run at the
        // same time.
        if(jobIds == null) // no ids given: load everything
        {
            String taskKey = PrintJobLoadTask.class.getName()+"loadAll=true";
            if(canStart(taskKey))
            {
                result = true;

                PrintJobLoadTask apjTask = new PrintJobLoadTask(context, this, fh, taskKey);
                apjTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                tasks.put(taskKey, apjTask);
            }
        }
        else // only load the given ids
        {
            // An empty list still takes this path and runs the task with an empty id array.
            String[] printerIds = jobIds.toArray(new String[jobIds.size()]);

            String taskKey = PrintJobLoadTask.class.getName()+"loadAll=false";
            if(canStart(taskKey))
            {
                result = true;

                PrintJobLoadTask oldTask = new PrintJobLoadTask(context, this, fh, taskKey);
                oldTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, printerIds);
                tasks.put(taskKey, oldTask);
            }
        }

        return result;
    }

    public final boolean startSearch(Activity context, PrintJobHistoryScreen fh, ArrayList<String> printerIds)
    {
        boolean result = false;

        String taskKey = SavedPrinterRemoveTask.class.getName();
        if(canStart(taskKey))
        {
            result = true;

            SavedPrinterRemoveTask oldTask = new SavedPrinterRemoveTask(context, this, fh, taskKey);
            // A null list runs the task with no arguments at all.
            if(printerIds != null)
            {
                String[] entryIds = printerIds.toArray(new String[printerIds.size()]);
                oldTask.execute(entryIds);
            }
            else oldTask.execute();
            tasks.put(taskKey, oldTask);
        }

        return result;
    }

    public final boolean startServiceRemove(Context context, PrintJobRetryService pjService, String printerId)
    {
        boolean result = false;

        // The key is the class name alone, so only one progress task can run at a time, whatever
        // printerId is given.
        String taskKey = PrintJobProgressTask.class.getName();
        if(canStart(taskKey))
        {
            result = true;

            PrintJobProgressTask oldTask = new PrintJobProgressTask(context, this, pjService, taskKey);
            oldTask.execute(printerId);
            tasks.put(taskKey, oldTask);
        }

        return result;
    }

    public final boolean startPrintJobTask(Activity context, PrintJobListener fh, PONPrintJobInfo pjInfo)
    {
        boolean result = false;

        String taskKey = PrintJobDispatchTask.class.getName();
        if(canStart(taskKey))
        {
            result = true;

            PrintJobDispatchTask pjTask = new PrintJobDispatchTask(context, this, fh, taskKey);
            // The single print job is passed as the task's only parameter.
            pjTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pjInfo);
            tasks.put(taskKey, pjTask);
        }

        return result;
    }
}
