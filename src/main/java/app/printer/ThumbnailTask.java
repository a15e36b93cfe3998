/*
 * Creates thumbnail images for a list of page documents and reports each one to a listener as soon
 * as it is made. For every non-empty path, doInBackground creates a cache location named after the
 * file, asks the configured provider to render a thumbnail there, and publishes the page and image
 * paths as a pair. onProgressUpdate forwards each pair to onPageFetched on the main thread.
 * onPostExecute and onCancelled remove the task from the registry and notify the listener with
 * code 33037, passing 0 on completion and -2 on cancellation.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

public class ThumbnailTask extends AsyncTask<String, String, String> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> tasksRef;
    private final WeakReference<PageFetchListener> listenerRef;
    private final String taskKey;

    @Override
    protected void onPreExecute() {
        PageFetchListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.onUpdateStart(33037, 0, "");
        }
    }

    /**
     * Constructor
     */
    public ThumbnailTask(Activity activity, UploadTaskLauncher taskManager, PrintPreviewFragment2 webFrag, String taskKey) {
        this.contextRef = new WeakReference<Context>(activity);
        this.tasksRef = new WeakReference<TaskRegistry>(taskManager);
        this.listenerRef = new WeakReference<PageFetchListener>(webFrag);
        this.taskKey = taskKey;
    }

    @Override
    protected String doInBackground(String... pageDocs) {
        Context context = contextRef.get();
        if (context != null && pageDocs != null) {
            DocumentCleaner fileManager = new DocumentCleaner();
            for (String pageDoc : pageDocs) {
                if (pageDoc != null && !pageDoc.isEmpty()) {
                    // The name argument keeps its leading slash, e.g. "/docs/p1.pdf" gives
                    // "/p1.pdf".
                    File previewDir = DocumentCleaner.createCacheFile(
                        context, "preview",
                        "current",
                        pageDoc.substring(pageDoc.lastIndexOf("/")));
                    String bitmapPath =  AppConfig.getThirdProvider().createThumbnail(
                        context, pageDoc, previewDir.getAbsolutePath());
                    // values[0] is the source page and values[1] the thumbnail path, the order
                    // onProgressUpdate reads.
                    publishProgress(pageDoc, bitmapPath);
                }
            }
        }
        // The empty but non-null result is what lets onPostExecute notify the listener.
        return "";
    }

    @Override
    protected void onProgressUpdate(String... values) {
        PageFetchListener listener = listenerRef.get();
        if (listener != null) {
            // Called on the main thread once for each published pair.
            listener.onPageFetched(values[0], values[1]);
        }
    }

    @Override
    protected void onPostExecute(String pageImage) {
        TaskRegistry tasks = tasksRef.get();
        // removes task
        if (tasks != null && tasks.tasks.get(this.taskKey) != null) {
            tasks.tasks.remove(this.taskKey);
        }

        PageFetchListener listener = listenerRef.get();
        if (listener != null && pageImage != null) {
            // onUpdateEnd is sent before onFinish.
            listener.onUpdateEnd(0, 33037, null);
            listener.onFinish();
        }
        // clean and finish the task
        contextRef.clear();
        tasksRef.clear();
    } // end method

    @Override
    protected void onCancelled() {
        // check references
        TaskRegistry tasks = tasksRef.get();

        // removes task
        if (tasks != null && tasks.tasks.get(this.taskKey) != null) {
            tasks.tasks.remove(this.taskKey);
        }

        // notify the listener of the cancellation
        PageFetchListener listener = listenerRef.get();
        if (listener != null) {
            // Cancellation reports -2 and does not call onFinish.
            listener.onUpdateEnd(-2, 33037, null);
        }

        // clean and finish the task
        contextRef.clear();
        tasksRef.clear();
    }

} // end class
