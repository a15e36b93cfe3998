/*
 * Starts HTTP-source work for the file browser, and each launch overload picks one AsyncTask class
 * by request type. A StringPair starts a cached download, a SearchRequest a folder listing, and a
 * LocalizedSearchRequest a search. The task's class name is its tag in TaskRegistry. A task is
 * built only when canStart allows that tag; it then runs on the shared thread pool and is stored
 * in tasks under the tag.
 */
package app.printer;

import android.app.Activity;
import android.os.AsyncTask;

public final class PrinterJobLauncher extends TaskRegistry implements JobLauncher<BaseItem> {

    /**
     * Shared instance slot; no code in this class assigns it.
     */
    public static PrinterJobLauncher instance;

    @Override
    @SuppressWarnings("unchecked")
    public final void launch(Activity activity,
                             BaseBrowserFragment browserFragment,
                             StringPair request) {
        String task_tag = CachedHttpDownloadTask.class.getName();
        // A refused tag means no task is built and the request is dropped without notice.
        if (canStart(task_tag)) {
            CachedHttpDownloadTask task = new CachedHttpDownloadTask(
                    activity, this, browserFragment, task_tag);
            // The task starts before it is stored in tasks under its tag.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            tasks.put(task_tag, task);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void launch(Activity activity,
                             BaseBrowserFragment browserFragment,
                             SearchRequest request) {
        String task_tag = HttpFolderListTask.class.getName();
        if (canStart(task_tag)) {
            HttpFolderListTask task = new HttpFolderListTask(
                    activity, this, browserFragment, task_tag);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            tasks.put(task_tag, task);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void launch(Activity activity,
                             BaseBrowserFragment browserFragment,
                             LocalizedSearchRequest request) {
        String task_tag = HttpSearchTask.class.getName();
        if (canStart(task_tag)) {
            HttpSearchTask task = new HttpSearchTask(
                    activity, this, browserFragment, task_tag);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            tasks.put(task_tag, task);
        }
    }
}
