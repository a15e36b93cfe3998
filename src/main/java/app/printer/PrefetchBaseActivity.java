/*
 * When the screen starts, begins loading snapshot history and bookmarks in the background. Each
 * store decides through canStart whether a task keyed by the task class name may start, and the
 * started task is then registered in that store's tasks map, so a later onStart with the key still
 * allowed or blocked follows the store's rule.
 */
package app.printer;

import android.os.AsyncTask;

public abstract class PrefetchBaseActivity extends ImagePickerFragment {
    @Override
    public void onStart() {
        super.onStart();

        HistoryStore historyStore;
        historyStore = HistoryStore.getInstance();
        String historyModel = SnapshotLoadTask.class.getName();
        if (historyStore.canStart(historyModel)) {
            final SnapshotLoadTask task;
            task = new SnapshotLoadTask(this, historyStore, historyModel);
            // The thread pool executor lets the two loads run at the same time instead of one
            // after the other.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            historyStore.tasks.put(historyModel, task);
        }
        BookmarkStore bookmarkStore;
        bookmarkStore = BookmarkStore.getInstance();
        String bookmarkModel = BookmarkLoadTask.class.getName();
        if (bookmarkStore.canStart(bookmarkModel)) {
            final BookmarkLoadTask task;
            task = new BookmarkLoadTask(this, bookmarkStore, bookmarkModel);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            bookmarkStore.tasks.put(bookmarkModel, task);
        }
    }
}
