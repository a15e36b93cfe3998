/*
 * Starts Google Drive work for the file browser, and each launch overload picks one AsyncTask
 * class by request type. A StringPair starts a download, a SearchRequest a file listing, and a
 * LocalizedSearchRequest a search. The task's class name is its tag in the TaskRegistry base. A
 * task is created only when canStart allows that tag; it then runs on the shared thread pool and
 * is stored in tasks under the tag.
 */
package app.printer;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.api.services.drive.model.File;

public final class DriveJobLauncher extends TaskRegistry implements JobLauncher<File> {

    /**
     * Shared instance slot; no code in this class assigns it.
     */
    public static DriveJobLauncher instance;

    @Override
    @SuppressWarnings("unchecked")
    public final void launch(Activity activity,
                             BaseBrowserFragment browserFragment,
                             StringPair request) {

        String task_tag = DriveDownloadTask.class.getName();
        // When canStart refuses the tag, no task is created and the request is dropped without
        // notice.
        if (canStart(task_tag)) {
            DriveDownloadTask task = new DriveDownloadTask(
                    activity, this, browserFragment, task_tag);
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            tasks.put(task_tag, task);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void launch(Activity activity,
                             BaseBrowserFragment browserFragment,
                             SearchRequest request) {

        String task_tag = DriveFileListTask.class.getName();
        if (canStart(task_tag)) {
            DriveFileListTask task = new DriveFileListTask(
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

        String task_tag = DriveSearchTask.class.getName();
        if (canStart(task_tag)) {
            DriveSearchTask task = new DriveSearchTask(
                    activity, this, browserFragment, task_tag);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            tasks.put(task_tag, task);
        }
    }
}
