/*
 * Starts provider work for the file browser, and each launch overload picks one AsyncTask class by
 * request type. A StringPair starts a provider download, a SearchRequest a provider file listing,
 * and a LocalizedSearchRequest a database search. The task's class name is its tag in
 * TaskRegistry. A task is built only when canStart allows that tag; it then runs on the shared
 * thread pool and is stored in tasks under the tag.
 */
package app.printer;

import android.app.Activity;
import android.os.AsyncTask;

public final class SecondJobLauncher extends TaskRegistry implements JobLauncher<RemoteFiles.RemoteFile> {

    /**
     * Shared instance slot; no code in this class assigns it.
     */
    public static SecondJobLauncher instance;

    @Override
    @SuppressWarnings("unchecked")
    public final void launch(Activity activity, BaseBrowserFragment browserFragment, StringPair request) {

        String task_tag = ProviderDownloadTask.class.getName();
        // A refused tag means no task is built and the request is dropped without notice.
        if (canStart(task_tag)) {
            ProviderDownloadTask task = new ProviderDownloadTask(
                    activity, this, browserFragment, task_tag);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            tasks.put(task_tag, task);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void launch(Activity activity, BaseBrowserFragment browserFragment, SearchRequest request) {

        String task_tag = ProviderFileListTask.class.getName();
        if (canStart(task_tag)) {
            ProviderFileListTask task = new ProviderFileListTask(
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

        String task_tag = DatabaseSearchTask.class.getName();
        if (canStart(task_tag)) {
            DatabaseSearchTask task = new DatabaseSearchTask(
                    activity, this, browserFragment, task_tag);
            // The search runs on the shared pool, so it can overlap a listing or download started
            // by this launcher.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            tasks.put(task_tag, task);
        }
    }
}
