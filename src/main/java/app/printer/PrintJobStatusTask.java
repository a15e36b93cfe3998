/*
 * Goes through release requests and picks out each job whose status is SUCCESSFUL. For each one it
 * calls the configured provider's computeCopies with the job and its printer, then publishes that
 * number together with the job's key_reference_id. On the main thread, the first published value
 * is compared with HTTP 200 to choose one of two result codes for the listener. When the task ends
 * or is cancelled, it removes its key from the host's task map and clears its weak references
 * without notifying the listener.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo.JobState;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public class PrintJobStatusTask extends AsyncTask<ReleaseRequest, String, Void> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<AccountTaskHost> tasksRef;
    private final WeakReference<ReleaseResultListener> callbackRef;
    private final String key;

    public PrintJobStatusTask(Activity context, TaskLauncher host, PrintJobDetailFragment2 callback, String key) {
        contextRef = new WeakReference<Context>(context);
        tasksRef = new WeakReference<AccountTaskHost>(host);
        callbackRef = new WeakReference<ReleaseResultListener>(callback);
        this.key = key;
    }

    @Override
    protected Void doInBackground(ReleaseRequest... requests) {
        for (ReleaseRequest req : requests) {
            if (isCancelled()) break;

            PONPrintJobInfo job = req.info;
            PONPrinter printer = req.printer;

            // A missing key_status is skipped; an unknown name throws IllegalArgumentException,
            // ending the task.
            JobState state = job.attributes.get("key_status") == null ? null : JobState.valueOf(job.attributes.get("key_status"));
            if (state != JobState.SUCCESSFUL) continue; // report only successful jobs

            PrintJobConverter provider = AppConfig.getSecondProvider();
            contextRef.get();
            int copies = provider.computeCopies(job, printer);
            String docId = job.attributes.get("key_reference_id");
            // The number becomes a string because progress values are Strings; onProgressUpdate
            // parses it back.
            String[] params = {String.valueOf(copies), docId};

            publishProgress(params);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... args) {
        ReleaseResultListener callback = callbackRef.get();
        if (callback != null) {
            // Worked example: a published "200" gives 0x8209, and any other number, such as "1",
            // gives 0x820A.
            int result = (Integer.valueOf(args[0]).intValue() == HttpURLConnection.HTTP_OK) ? 0x00008209 : 0x0000820A;
            callback.onReleaseResult(result, args[0]); // pass HTTP response code
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        AccountTaskHost host = tasksRef.get();
        if (null != host) {
            if (null != host.tasks.get(key)) // already registered
                host.tasks.remove(key);
        }
        // release context reference
        contextRef.clear();
        tasksRef.clear();
        callbackRef.clear();
    }

    @Override
    protected void onCancelled() {
        AccountTaskHost host = tasksRef.get();
        if (null != host) {
            if (null != host.tasks.get(key)) // already registered
                host.tasks.remove(key);
        }
        // release context reference
        contextRef.clear();
        tasksRef.clear();
        callbackRef.clear();
    }
}
