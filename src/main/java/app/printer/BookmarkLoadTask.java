/*
 * Loads saved bookmarks on a background thread: loadBookmarks reads a JSON array from the store's
 * file, turns each complete object into a DocumentEntry in the store's bookmarks map, and then
 * makes sure a non-empty bookmark.html exists in the output folder, copying it from assets when
 * needed. The Context and the store are held only weakly, so each step rechecks them before use.
 * Whether the task finishes or is cancelled, it removes its jobKey from the store's tasks map and
 * clears all three references, so the instance is single-use.
 */
package app.printer;

import android.content.Context;
import android.os.AsyncTask;
import android.util.JsonReader;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.Map;

public class BookmarkLoadTask extends AsyncTask<Void, Integer, String> {
    /**
     * Weak, so this task does not keep the Context from being collected; if it is gone,
     * loadBookmarks skips all work and still returns null.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Holds the BookmarkStore typed as TaskRegistry so both completion handlers can reach its
     * tasks map; loadBookmarks casts it back, which holds because the constructor accepts only a
     * BookmarkStore.
     */
    private final WeakReference<TaskRegistry> dataRef;
    private final WeakReference<MenuActionListener> callbackRef;
    /**
     * Key under which this task sits in the store's tasks map; both completion handlers remove it
     * when an entry is present.
     */
    private final String jobKey;

    public BookmarkLoadTask(PrefetchBaseActivity context, BookmarkStore dataObject, String jobKey) {
        this.contextRef = new WeakReference<Context>(context);
        this.dataRef = new WeakReference<TaskRegistry>(dataObject);
        this.callbackRef = new WeakReference<MenuActionListener>(null);
        this.jobKey = jobKey;
    }

    protected void onPreExecute() {
        MenuActionListener callback = callbackRef.get();
        if (callback != null) {
            callback.onUpdateStarted(34569, 0, "");
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return loadBookmarks();
    }

    @Override
    public void onPostExecute(String result) {
        // Unregisters the finished task first; if the store was already collected there is nothing
        // to remove.
        TaskRegistry uploadTaskManager = dataRef.get();
        if (null != uploadTaskManager) {
            if (null != uploadTaskManager.tasks.get(jobKey)) {
                uploadTaskManager.tasks.remove(jobKey);
            }
        }

        MenuActionListener callback = callbackRef.get();
        if (null != callback) {
            callback.onUpdateFinished(0, 34569, null);
        }
        // Once the references are cleared, any later call on this instance finds no Context or
        // store.
        contextRef.clear();
        dataRef.clear();
        callbackRef.clear();
    }

    @Override
    public void onCancelled() {
        TaskRegistry uploadTaskManager = this.dataRef.get();
        if(uploadTaskManager != null && uploadTaskManager.tasks.get(jobKey) != null) {
            uploadTaskManager.tasks.remove(jobKey);
        }

        MenuActionListener callback = callbackRef.get();
        if(callback != null) {
            // The -2 status separates this outcome from the 0 sent by onPostExecute.
            callback.onUpdateFinished(-2, 34569, null);
        }

        contextRef.clear();
        dataRef.clear();
        callbackRef.clear();
    }

    private String loadBookmarks() {
        Context context = contextRef.get();
        BookmarkStore bookmarkStore = (BookmarkStore) dataRef.get();
        if (null != context && null != bookmarkStore) {
            // 加载JSON数据,用于读取链接信息
            Map<String, DocumentEntry> bookmarks = bookmarkStore.bookmarks;
            AssetFiles assetFiles = new AssetFiles();
            String bookmarksPath = BookmarkStore.getJsonFilePath(context);
            String jsonData = assetFiles.readText(bookmarksPath);
            if (null != jsonData && !jsonData.isEmpty()) {
                CacheJsonWriter jw = new CacheJsonWriter();
                StringReader in = new StringReader(jsonData);
                JsonReader jsonReader = new JsonReader(in);
                // Declared outside the loop but reset at the top of every object, so no field
                // carries over from one element into the next; isValid defaults to true when an
                // object omits it.
                String url = null, title = null, localPath = null,
                        createdTime = null, hint = null;
                boolean isValid;
                try {
                    jsonReader.beginArray();
                    while(jsonReader.hasNext()) {
                        boolean entered = false;
                        try {
                            jsonReader.beginObject();
                            entered = true;
                            url = null;
                            title = null;
                            localPath = null;
                            createdTime = null;
                            hint = null;
                            isValid = true;
                            while(jsonReader.hasNext()) {
                                String name = jsonReader.nextName();
                                switch (name) {
                                case "url":
                                    url = jsonReader.nextString();
                                    break;
                                case "title":
                                    title = jsonReader.nextString();
                                    break;
                                case "localPath":
                                    localPath = jsonReader.nextString();
                                    break;
                                case "createdTime":
                                    createdTime = jsonReader.nextString();
                                    break;
                                case "isValid":
                                    isValid = jsonReader.nextBoolean();
                                    break;
                                case "hint":
                                    hint = jsonReader.nextString();
                                    break;
                                default:
                                    // Unknown keys are skipped together with their values, so
                                    // extra fields in the file do not stop the object from
                                    // loading.
                                    jsonReader.skipValue();
                                    break;
                                }
                            }
                            // title, url and createdTime are required; localPath and hint may stay
                            // null. Example: {"url":"u","title":"t","createdTime":"5"} gives an
                            // entry with isValid true and null localPath and hint, while the same
                            // object without createdTime is dropped. Keys are urls, so a later
                            // object with the same url replaces the earlier entry.
                            if (null != title && null != url && null != createdTime) {
                                DocumentEntry bookmarkEntry = new DocumentEntry(title, url, localPath, createdTime, isValid, hint);
                                bookmarks.put(url, bookmarkEntry);
                            }
                            // An IllegalStateException from a mismatched token is swallowed, the
                            // rest of that element is skipped, and the loop goes on to the next hasNext.
                            jsonReader.endObject();
                        } catch (IllegalStateException ignored) {
                            // If beginObject itself threw, entered is false and this skipValue
                            // alone steps over the whole non-object element, such as a bare string
                            // in the array; otherwise it skips the bad value and the loop below
                            // drains the object's remaining pairs.
                            jsonReader.skipValue();
                            if (entered) {
                                while (jsonReader.hasNext()) {
                                    jsonReader.nextName();
                                    jsonReader.skipValue();
                                }
                                jsonReader.endObject();
                            }
                        }
                    }
                    jsonReader.endArray();
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            File bookmarkFile = FileLocator.outputFile(context,
                    "bookmark", "bookmark.html");
            // The asset is copied when the file is missing or has zero length, so an existing
            // non-empty bookmark.html is left as it is.
            if(!bookmarkFile.exists() || bookmarkFile.length() == 0) {
                assetFiles = new AssetFiles();
                assetFiles.copyAsset(context, "bookmark.html", bookmarkFile.getAbsolutePath());
            }
        }
        // The result is always null; callers get the data only through the store's bookmarks map.
        return null;
    }
}
