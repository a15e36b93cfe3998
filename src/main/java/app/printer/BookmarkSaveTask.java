/*
 * Adds the current page to the bookmark map held by a bookmark store and writes the whole map to
 * bookmark.json in the app's output folder, on a background thread. doInBackground returns the
 * string "true" or "false". onPostExecute reports status 0 whatever that string is, and
 * onCancelled reports -2. Both then remove this task from the registry's map and clear the weak
 * references.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

public class BookmarkSaveTask extends
	AsyncTask<PagePreview, Integer, String> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> registryRef;
    private final WeakReference<MenuActionListener> listenerRef;
    private final String key;

    public BookmarkSaveTask(final Activity context,
	    final BookmarkStore registry, final MenuActionListener listener,
	    final String key) {

	this.contextRef = new WeakReference<Context>(context);
	this.registryRef = new WeakReference<TaskRegistry>(registry);
	this.listenerRef = new WeakReference<MenuActionListener>(listener);
	this.key = key;
    }

    @Override
    protected void onPreExecute() {
	MenuActionListener listener = listenerRef.get();
	if (listener != null) {
	    listener.onUpdateStarted(34571, 0, "");
	}
    }

    @Override
    protected String doInBackground(PagePreview... previews) {
	Context context = contextRef.get();
	// The cast holds because the constructor only accepts a BookmarkStore.
	BookmarkStore registry = (BookmarkStore) registryRef.get();
	if (context == null || previews == null || registry == null) {
	    return Boolean.FALSE.toString();
	}
	PagePreview preview = previews[0];
	Map<String, String> pageInfo = preview.pageInfo;

	String url = pageInfo.get("url");
	// Only URLs starting with "http" are saved, which admits both http and https. Anything else
	// leaves the map and the file untouched.
	if (url == null || !url.startsWith("http")) {
	    return Boolean.FALSE.toString();
	}
	// Add bookmark entry
	Map<String, DocumentEntry> entries = registry.bookmarks;

	// The entry stores the current time in milliseconds as a string. Title, local path and hint
	// are null if pageInfo lacks them.
	DocumentEntry entry = new DocumentEntry(pageInfo.get("title"),
	pageInfo.get("url"), pageInfo.get("localPath"), String.valueOf(new Date().getTime()), true, pageInfo.get("hint"));
	// Keyed by URL, so saving the same page again replaces its earlier entry rather than adding a
	// second one.
	entries.put(url, entry);
	// Save
	// The whole map is serialized each time, so the file always mirrors every entry held in
	// memory.
	String json = CacheJsonWriter.toJson(entries);
	File bookmarkJsonFile = FileLocator.outputFile(context
		, "bookmark"
		, "bookmark.json");
	AssetFiles.writeFile(bookmarkJsonFile.getAbsolutePath(), json);

	return Boolean.TRUE.toString();
    }

    @Override
    public void onCancelled() {
	TaskRegistry registryRef = this.registryRef.get();
	if (registryRef != null && registryRef.tasks.get(key) != null) {
	    registryRef.tasks.remove(key);
	}
	MenuActionListener listener = listenerRef.get();
	if (listener != null) {
	    listener.onUpdateFinished(-2, 34571, null);
	}
	contextRef.clear();
	this.registryRef.clear();
	listenerRef.clear();
    }

    @Override
    public void onPostExecute(final String proceed) {
	TaskRegistry registryRef = this.registryRef.get();
	if (registryRef != null && registryRef.tasks.get(key) != null) {
	    registryRef.tasks.remove(key);
	}
	MenuActionListener listener = listenerRef.get();
	if (listener != null) {
	    listener.onUpdateFinished(0, 34571, null);
	}
	contextRef.clear();
	this.registryRef.clear();
	listenerRef.clear();
    }
}
