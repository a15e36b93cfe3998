/*
 * Starts local-document work for a browser fragment. A picked file is reported back at once as a
 * finished download. Listing and searching run as AsyncTasks on the shared thread pool. canStart
 * decides whether a task may begin, and each started task is recorded in the inherited tasks map
 * under its class name.
 */
package app.printer;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public final class DocumentTaskLauncher extends TaskRegistry implements JobLauncher<SettingEntry> {
    public static DocumentTaskLauncher instance;

    @Override
    public final void launch(Activity paramActivity, BaseBrowserFragment paramBaseBrowserFragment, StringPair paramT) {
        Map<String, String> hashMap = new HashMap<>();
        // The pair's second value serves as both the local path and the network URL, its first
        // value is the name, and from_network is "false".
        hashMap.put("key_document_local_path", paramT.second);
        hashMap.put("key_document_name", paramT.first);
        hashMap.put("key_document_network_url", paramT.second);
        hashMap.put("key_document_from_network", Boolean.FALSE.toString());
        // This runs on the caller's thread, and nothing is added to tasks.
        paramBaseBrowserFragment.onDownloadComplete(hashMap);
    }

    @Override
    public final void launch(Activity paramActivity, BaseBrowserFragment paramBaseBrowserFragment, SearchRequest paramTextQuery) {
        String str = LocalFileListTask.class.getName();
        // The key is the task class name; if canStart refuses it, the request is dropped and
        // nothing starts.
        if(canStart(str)) {
            LocalFileListTask localFileListTask = new LocalFileListTask(paramActivity, this, paramBaseBrowserFragment, str);
            // THREAD_POOL_EXECUTOR lets listing run alongside other AsyncTasks instead of waiting
            // on the default executor.
            localFileListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new SearchRequest[] { paramTextQuery });
            // The task is recorded only after it has started, and a later put under the same class
            // name replaces the entry.
            this.tasks.put(str, localFileListTask);
        }
    }

    @Override
    public final void launch(Activity paramActivity, BaseBrowserFragment paramBaseBrowserFragment, LocalizedSearchRequest paramLocalizedQuery) {
        String str = FileSearchTask.class.getName();
        FileSearchTask fileSearchTask;
        // Same canStart-by-class-name rule as listing.
        if(canStart(str)) {
            fileSearchTask = new FileSearchTask(paramActivity, this, paramBaseBrowserFragment, str);
            fileSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LocalizedSearchRequest[] { paramLocalizedQuery });
            this.tasks.put(str, fileSearchTask);
        }
    }
}
