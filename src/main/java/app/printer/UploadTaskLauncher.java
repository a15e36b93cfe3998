/*
 * Starts the preview screen's background work: submitting a print job, building thumbnails, and
 * turning a content Uri into a path. Each method starts its task only when canStart accepts that
 * task's class name, then stores the task in the inherited tasks map and returns the canStart
 * result.
 */
package app.printer;

import android.app.Activity;
import android.net.Uri;

public final class UploadTaskLauncher extends TaskRegistry {
    public static UploadTaskLauncher instance;

    /**
     * Returns false, and starts nothing, when canStart refuses the key for this task type.
     */
    public final boolean startItemTask(Activity paramActivity, PrintPreviewFragment2 paramPrintPreviewFragment2, PrintJobRequest paramPrintJobItem) {
        String str = PrintJobTask.class.getName();
        PrintJobTask printJobTask;
        boolean bool = canStart(str);
        if(bool) {
            printJobTask = new PrintJobTask(paramActivity, this, paramPrintPreviewFragment2, str);
            // execute() uses AsyncTask's default executor rather than THREAD_POOL_EXECUTOR, so
            // this task queues with other tasks started the same way.
            printJobTask.execute(new PrintJobRequest[] { paramPrintJobItem });
            this.tasks.put(str, printJobTask);
        }
        return bool;
    }

    /**
     * Starts thumbnail work for all the given URLs in a single task; the result is the same
     * canStart outcome.
     */
    public final boolean startUrlsTask(Activity paramActivity, PrintPreviewFragment2 paramPrintPreviewFragment2, String[] paramArrayOfString) {
        String str = ThumbnailTask.class.getName();
        ThumbnailTask thumbnailTask;
        boolean bool = canStart(str);
        if(bool) {
            thumbnailTask = new ThumbnailTask(paramActivity, this, paramPrintPreviewFragment2, str);
            // The array is handed over as the varargs parameters, so each URL is one task
            // parameter.
            thumbnailTask.execute(paramArrayOfString);
            this.tasks.put(str, thumbnailTask);
        }
        return bool;
    }

    /**
     * Returns canStart's result; false means no task was created or stored.
     */
    public final boolean startUriTask(Activity paramActivity, PrintPreviewFragment2 paramPrintPreviewFragment2, Uri paramUri) {
        String str = UriToPathTask.class.getName();
        UriToPathTask uriToPathTask;
        boolean bool = canStart(str);
        if(bool) {
            uriToPathTask = new UriToPathTask(paramActivity, this, paramPrintPreviewFragment2, str);
            uriToPathTask.execute(new Uri[] { paramUri });
            // The task is stored after it starts, replacing any entry under the UriToPathTask key.
            this.tasks.put(str, uriToPathTask);
        }
        return bool;
    }
}
