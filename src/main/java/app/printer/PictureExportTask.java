/*
 * Renders a captured page Picture into image files sized for the chosen paper, then hands the
 * folder holding them to a listener. The caller passes a PagePreview whose page info holds a media
 * size index. doInBackground looks up that paper size at 72 dpi, doubles it to 144 dpi, and lets
 * ImageSplitter write the images while forwarding progress. The context, registry and listener are
 * held weakly. onPostExecute and onCancelled each drop the task's key from the registry, notify
 * the listener with code 33025 and clear all three references.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Picture;
import android.graphics.Point;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PictureExportTask extends AsyncTask<PagePreview, Integer, String> {
    /**
     * Weak references keep a finished or abandoned task from holding the activity, registry or
     * fragment in memory, so each get() may return null.
     */
    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> tasksRef;
    private final WeakReference<ArgumentsConsumer> listenerRef;
    private final String taskKey;

    @Override
    protected void onPreExecute() {
        ArgumentsConsumer listener = this.listenerRef.get();
        if (listener != null) {
            // Runs on the main thread before doInBackground and is skipped if the fragment has
            // already been collected.
            listener.onTaskStarted(33025, 0, "");
        }
    }

    /**
     * Constructor
     */
    public PictureExportTask(Activity activity, UploadTaskLauncher taskManager, WebBrowserFragment2 fragment, String taskKey) {
        this.contextRef = new WeakReference<Context>(activity);
        this.tasksRef = new WeakReference<TaskRegistry>(taskManager);
        this.listenerRef = new WeakReference<ArgumentsConsumer>(fragment);
        this.taskKey = taskKey;
    }

    @Override
    protected String doInBackground(PagePreview... pictures) {
        String docPath = null;
        Context context = contextRef.get();
        if (context != null && pictures != null) {
            Picture picture = pictures[0].picture;
            // The media size option is stored as a decimal string; a missing or non-numeric value
            // makes Integer.valueOf throw NumberFormatException.
            int pageSizeIdx = Integer.valueOf(pictures[0].pageInfo.get("key_print_option_media_size"));
            int docWidth = PaperSizes.scaledWidth(pageSizeIdx, 72),
                docHeight = PaperSizes.scaledHeight(pageSizeIdx, 72);
            int pictureWidth = picture.getWidth(), pictureHeight = picture.getHeight();

            // scale the page size from 72 dpi to 144 dpi
            int docWidth2 = 144 * docWidth / 72;
            int docHeight2 = 144 * docHeight / 72;
            Point targetSize = new Point(docWidth2, docHeight2);

            FileLocator.prepare(context);
            PictureBitmaps.ProgressCallback listener = new PictureBitmaps.ProgressCallback() {
                @Override
                public void onProgress(int current, int total) {
                    // Relays the splitter's (current, total) counts to onProgressUpdate on the
                    // main thread.
                    publishProgress(current, total);
                }
            };
            ArrayList<String> paths = ImageSplitter.splitPicture(context, picture, targetSize.x, targetSize.y, listener, this);
            // The result is the parent folder of the first written image; if no image was written,
            // docPath stays null and the listener gets a null path.
            if (!paths.isEmpty()) {
                File file = new File(paths.get(0));
                docPath = file.getParent();
            }
        }
        return docPath;
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        listenerRef.get();
    }

    @Override
    public void onPostExecute(String docPath) {
        TaskRegistry tasks = tasksRef.get();
        // removes task
        if (tasks != null && tasks.tasks.get(this.taskKey) != null) {
            tasks.tasks.remove(this.taskKey);
        }

        ArgumentsConsumer listener = listenerRef.get();
        if (listener != null) {
            Map<String, String> argMap = new HashMap<String, String>();
            argMap.put("key_document_path", docPath);
            listener.onDocumentSaved(argMap);
            listener.onTaskStatusChanged(0, 33025, null);
        }
        // clean and finish the task
        contextRef.clear();
        tasksRef.clear();
        listenerRef.clear();
    } // end method

    @Override
    public void onCancelled() {
        // check references
        TaskRegistry tasks = tasksRef.get();

        // removes task
        if (tasks != null && tasks.tasks.get(this.taskKey) != null) {
            tasks.tasks.remove(this.taskKey);
        }

        // notify the listener of the cancellation
        ArgumentsConsumer listener = listenerRef.get();
        if (listener != null) {
            // -2 marks cancellation, where onPostExecute passes 0.
            listener.onTaskStatusChanged(-2, 33025, null);
        }

        // clean and finish the task
        contextRef.clear();
        tasksRef.clear();
        listenerRef.clear();
    }

} // end class
