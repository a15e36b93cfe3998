/*
 * Starts drive-side jobs for a browser fragment: downloading a picked item, listing a folder and
 * searching the server. Each one is an AsyncTask on the shared thread pool. It starts only when
 * canStart accepts its class-name key, and is then stored in the inherited tasks map under that
 * key.
 */
package app.printer;

import android.app.Activity;
import android.os.AsyncTask;

public final class FolderTaskLauncher extends TaskRegistry implements JobLauncher<DriveItem> {
    public static FolderTaskLauncher instance;

    @Override
    public final void launch(Activity paramActivity, BaseBrowserFragment paramBaseBrowserFragment, StringPair paramTextQuery) {
        // The reservation key is a class name; if canStart refuses it, no download starts.
        String str = CachedHttpDownloadTask.class.getName();
        if(canStart(str)) {
            HttpDownloadTask httpDownloadTask = new HttpDownloadTask(paramActivity, this, paramBaseBrowserFragment, str);
            // The pair is the download's only parameter. Running on the thread pool keeps the
            // download from queuing behind other AsyncTasks.
            httpDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new StringPair[] { paramTextQuery });
            // The task is stored under the same key that canStart checked, and any earlier entry
            // with that key is replaced.
            this.tasks.put(str, httpDownloadTask);
        }
    }

    @Override
    public final void launch(Activity paramActivity, BaseBrowserFragment paramBaseBrowserFragment, SearchRequest paramTextQuery) {
        String str = DriveHttpListTask.class.getName();
        DriveHttpListTask driveHttpListTask;
        // Drive listing is started only when canStart accepts the DriveHttpListTask name.
        if(canStart(str)) {
            driveHttpListTask = new DriveHttpListTask(paramActivity, this, paramBaseBrowserFragment, str);
            // Folder listing takes the search request as its only parameter and runs in parallel
            // with the other tasks.
            driveHttpListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new SearchRequest[] { paramTextQuery });
            this.tasks.put(str, driveHttpListTask);
        }
    }

    @Override
    public final void launch(Activity paramActivity, BaseBrowserFragment paramBaseBrowserFragment, LocalizedSearchRequest paramLocalizedQuery) {
        String str = ServerSearchTask.class.getName();
        ServerSearchTask serverSearchTask;
        // A server search is started only when canStart accepts its key.
        if(canStart(str)) {
            serverSearchTask = new ServerSearchTask(paramActivity, this, paramBaseBrowserFragment, str);
            serverSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LocalizedSearchRequest[] { paramLocalizedQuery });
            // Recorded the same way, keyed by the ServerSearchTask class name.
            this.tasks.put(str, serverSearchTask);
        }
    }
}
