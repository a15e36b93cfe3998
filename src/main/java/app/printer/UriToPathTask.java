/*
 * Resolves a Uri to a file path through FileUriHelper on a background thread and hands the path to
 * the callback given to the constructor. On completion or cancellation it first removes its jobKey
 * from the registry, then reports the end of the update and the path, which is null after
 * cancellation.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class UriToPathTask extends AsyncTask<Uri, Integer, String> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> taskMapRef;
    private final WeakReference<PathCallback> callbackRef;
    private final String jobKey;

    public UriToPathTask(Activity context, UploadTaskLauncher uploadTaskManager,
            PrintPreviewFragment2 callback, String jobKey)
    {
        this.contextRef = new WeakReference<Context>(context);
        this.taskMapRef = new WeakReference<TaskRegistry>(uploadTaskManager);
        this.callbackRef = new WeakReference<PathCallback>(callback);
        this.jobKey = jobKey;
    }

    protected void onPreExecute() {
        MenuActionListener callback = callbackRef.get();
        if (callback != null) {
            callback.onUpdateStart(33039, 0, "");
        }
    }

    @Override
    protected String doInBackground(Uri... params) {
        String path = null;
        Context context = contextRef.get();
        // path stays null when the Context was collected, no argument was given, or the first Uri
        // is null.
        if (null != context && null != params) {
            if (params.length > 0 && null != params[0]) {
                path = FileUriHelper.getPathFromUri(context, params[0]);
            }
        }
        return path;
    }

    protected void onPostExecute(String docPath) {
        TaskRegistry uploadTaskManager = taskMapRef.get();
        if (null != uploadTaskManager) {
            if (null != uploadTaskManager.tasks.get(jobKey)) {
                uploadTaskManager.tasks.remove(jobKey);
            }
        }

        PathCallback callback = callbackRef.get();
        if (null != callback) {
            // The path reaches the callback twice: as the end-of-update payload and through
            // onPathResolved.
            callback.onUpdateEnd(0, 33039, docPath);
            callback.onPathResolved(docPath);
        }
        contextRef.clear();
        taskMapRef.clear();
    }

    @Override
    protected void onCancelled() {
        TaskRegistry uploadTaskManager = this.taskMapRef.get();
        if (uploadTaskManager != null && uploadTaskManager.tasks.get(jobKey) != null) {
            uploadTaskManager.tasks.remove(jobKey);
        }

        PathCallback callback = callbackRef.get();
        if (null != callback) {
            // Cancellation still calls onPathResolved, with null, so the caller gets an answer
            // either way.
            callback.onUpdateEnd(-2, 33039, null);
            callback.onPathResolved(null);
        }
        contextRef.clear();
        taskMapRef.clear();
    }
}
