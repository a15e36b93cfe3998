/*
 * Saves each given print job to both job stores and announces it. The activity class named in
 * targetActivityClass gets a status notice through PrintJobNotifier, and the service named in
 * targetServiceClass is started with the activity class name as an extra. The task keeps only weak
 * references to its context, host and listener. When it ends or is cancelled, it removes its key
 * from the host's task map, reports 0 or -2 to the listener and clears the references.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Records the given print jobs and notifies the activity and service named in their attributes.
 */
public class PrintJobDispatchTask extends AsyncTask<PONPrintJobInfo, PONPrintJobInfo, Integer> {
    /**
     * Weak references let the activity, host and listener be garbage-collected while the task
     * runs. Each get() can then return null, and every use checks for that.
     */
    private final WeakReference<Context> contextRef;
    private final WeakReference<AccountTaskHost> tasksRef;
    private final WeakReference<MenuActionListener> callbackRef;
    /**
     * The key under which the task is held in the host's tasks map; onCancelled and onPostExecute
     * remove it from that map.
     */
    private final String key;

    public PrintJobDispatchTask(Activity context, TaskLauncher tasks, PrintJobListener callback, String key) {
        contextRef = new WeakReference<Context>(context);
        tasksRef = new WeakReference<AccountTaskHost>(tasks);
        callbackRef = new WeakReference<MenuActionListener>(callback);
        this.key = key;
    }

    @Override
    protected Integer doInBackground(PONPrintJobInfo... infos) {
        String currentName = Thread.currentThread().getName();
        // The worker thread carries the task's class name while it runs and gets its old name back
        // at the end.
        Thread.currentThread().setName(this.getClass().getSimpleName());

        Context context = contextRef.get();
        if (context != null && infos != null) {
            for (PONPrintJobInfo next : infos) {
                // Cancellation is checked once per job, so a job already started is finished
                // before the loop stops.
                if (isCancelled()) break;

                JobUpdateListener listener = StoreFactory.openJobStore(context, false);
                if (listener != null) {
                    listener.save(context, next);
                }
                JobUpdateListener clone = StoreFactory.openJobStore(context, true);
                if (clone != null) {
                    clone.save(context, next);
                }

                Map<String, String> attributes = next.attributes;
                try {
                    String targetActivity = attributes.get("targetActivityClass");
                    if (targetActivity != null) {
                        Class activityClass = Class.forName(targetActivity);
                        PrintJobNotifier.notifyJobStatus(context, activityClass, next);
                    }
                } catch (ClassNotFoundException e) {
                    // A class that can't be loaded is only logged, and the service start below is
                    // still tried.
                    e.printStackTrace();
                }

                // start the service named in the job attributes
                try {
                    String targetService = attributes.get("targetServiceClass");
                    Class serviceClass = Class.forName(targetService);
                    Intent serviceStart = new Intent(context, serviceClass);
                    // The service receives the activity class name under arg_print_job_history.
                    serviceStart.putExtra("arg_print_job_history", attributes.get("targetActivityClass"));
                    context.startService(serviceStart);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        Thread.currentThread().setName(currentName); // restore thread name
        // The result is 0 in every case, including when the context is gone and nothing was done.
        return 0;
    }

    @Override
    protected void onCancelled() {
        AccountTaskHost host = tasksRef.get();
        if (null != host) {
            if (null != host.tasks.get(key)) // already registered
                host.tasks.remove(key);
        }
        MenuActionListener callback = callbackRef.get();
        if (callback != null) {
            // -2 is sent only from onCancelled; onPostExecute sends 0 with the same 33287 code.
            callback.onUpdateFinished(-2, 33287, null);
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
        MenuActionListener callback = callbackRef.get();
        if (callback != null) {
            callback.onUpdateFinished(0, 33287, null);
        }
        // release context reference
        contextRef.clear();
        tasksRef.clear();
        callbackRef.clear();
    }

}
