/*
 * Keeps one shared map of bookmarks keyed by string and builds the cache paths of the bookmark
 * JSON and HTML files. removeBookmark drops an entry and rewrites the whole map as JSON while it
 * holds the map's lock.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class BookmarkStore extends TaskRegistry {
    static BookmarkStore instance;

    public Map<String,DocumentEntry> bookmarks;

    /**
     * The store is created on the first call, and every later call returns that same object.
     */
    public static BookmarkStore getInstance() {
        if(instance == null)
            instance = new BookmarkStore();
        return instance;
    }

    protected BookmarkStore() {
        this.bookmarks = new HashMap<>(128);
    }

    public final void removeBookmark(Activity paramActivity, String paramString) {
        synchronized(bookmarks) {
            bookmarks.remove(paramString);
            String str = getJsonFilePath(paramActivity);
            // The write happens inside the lock, so the file matches the map as it stood right
            // after the removal.
            AssetFiles.writeFile(str, CacheJsonWriter.toJson(bookmarks));
        }
    }

    public static String getJsonFilePath(Context paramContext) {
        File file = AppConfig.getCacheDir(paramContext);
        String str = "";
        // The path is <cache dir>/web/bookmark/bookmark.json, or an empty string when no cache
        // directory is returned.
        if(file != null)
            str = file.getAbsolutePath() + "/web/bookmark/bookmark.json";
        return str;
    }

    public static String getHtmlFilePath(Activity paramActivity) {
        String str = "";
        File file = AppConfig.getCacheDir(paramActivity);
        if(file != null)
            str = file.getAbsolutePath() + "/web/bookmark/bookmark.html";
        return str;
    }
}
