/*
 * Scans the stored print jobs and counts those still in PROCESSING or PENDING_CLIENT. For each
 * processing job, the configured provider builds a fresh job record for the service identified by
 * args[0]; that record is saved to both job stores and published. Pending jobs are published as
 * they are. Each published record reaches the listener's onPrintJobCompleted on the main thread,
 * and the final count goes to scheduleRetry, or 0 on cancellation.
 */
package app.printer;

import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo.JobState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PrintJobProgressTask extends AsyncTask<String, PONPrintJobInfo, Integer> { // returns the number of processing and pending jobs
    private final WeakReference<Context> contextRef;
    private final WeakReference<AccountTaskHost> tasksRef;
    private final WeakReference<PrintJobListener3> callbackRef;
    private final String key;

    public PrintJobProgressTask(Context context, TaskLauncher tasks, PrintJobRetryService callback, String key) {
        contextRef = new WeakReference<Context>(context);
        tasksRef = new WeakReference<AccountTaskHost>(tasks);
        callbackRef = new WeakReference<PrintJobListener3>(callback);
        this.key = key;
    }

    @Override
    protected Integer doInBackground(String... args) {
        // args must hold at least one element; the first one is the service id passed to
        // createJobInfo.
        final String serviceId = args[0];
        String intentName = Thread.currentThread().getName();
        Thread.currentThread().setName(this.getClass().getSimpleName());

        Context context = contextRef.get();
        int taskCount = 0;
        JobUpdateListener listener = StoreFactory.openJobStore(context, false);
        if (context != null && listener != null) {
            // Jobs are read only from the store opened with false; in this task the store opened
            // with true is only written to.
            ArrayList<PONPrintJobInfo> jobList = listener.queryByPrintTimes(context, this, null);

            for (PONPrintJobInfo job : jobList) {
                if (isCancelled()) {
                    break;
                }

                JobState state = job.attributes.get("key_status") == null ? null : JobState.valueOf(job.attributes.get("key_status"));
                if (state == JobState.PROCESSING) {
                    ++taskCount;
                    PrintJobConverter provider = AppConfig.getSecondProvider();
                    PONPrintJobInfo data = provider.createJobInfo(context, job, serviceId);
                    // The new state is kept in both job stores, where the history reads it.
                    if (data != null) {
                        listener.save(context, data);
                        JobUpdateListener clone = StoreFactory.openJobStore(context, true);
                        if (clone != null) {
                            clone.save(context, data);
                        }
                    }
                    // data may be null when the provider returns nothing. It is still published,
                    // and onProgressUpdate drops null items.
                    publishProgress(data);
                }
                else if (state == JobState.PENDING_CLIENT) {
                    ++taskCount;
                    publishProgress(job);
                }
            }
        }

        Thread.currentThread().setName(intentName); // restore thread name
        // Worked example: two PROCESSING jobs, one PENDING_CLIENT job and three SUCCESSFUL ones
        // give a result of 3.
        return taskCount;
    }

    @Override
    protected void onProgressUpdate(PONPrintJobInfo... data) {
        // Each publishProgress call passes a single record, so only the first element is read.
        PONPrintJobInfo item = data[0];
        PrintJobListener3 callback = callbackRef.get();
        if (item != null && callback != null) {
            callback.onPrintJobCompleted(item);
        }
    }

    @Override
    protected void onCancelled() {
        AccountTaskHost host = tasksRef.get();
        if (null != host) {
            if (null != host.tasks.get(key)) // already registered
                host.tasks.remove(key);
        }
        PrintJobListener3 callback = callbackRef.get();
        if (callback != null) {
            // A cancelled scan reports a count of 0 to scheduleRetry.
            callback.scheduleRetry(0);
        }
        // release context reference
        contextRef.clear();
        tasksRef.clear();
        callbackRef.clear();
    }

    @Override
    protected void onPostExecute(Integer result) {
        AccountTaskHost host = tasksRef.get();
        if (null != host) {
            if (null != host.tasks.get(key)) // already registered
                host.tasks.remove(key);
        }
        PrintJobListener3 callback = callbackRef.get();
        if (callback != null) {
            callback.scheduleRetry(result);
        }
        // release context reference
        contextRef.clear();
        tasksRef.clear();
        callbackRef.clear();
    }

}
