/*
 * Records a page visit in a four-slot history kept in the store's sessions map, keyed 0 to 3 with
 * 0 the newest. The page picture is rendered to a JPEG. An entry from the same site moves up, or
 * else the oldest entry drops out. Image files no longer referenced are deleted, and the sessions
 * are written to the history JSON. A blank placeholder image and the history HTML page are also
 * created, but only if they are missing. Both finish paths remove the task from the registry's map
 * and clear the weak references.
 */
package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HistorySaveTask extends AsyncTask<PagePreview, Integer, String> {

    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> registryRef;
    private final WeakReference<MenuActionListener> listenerRef;
    private final String key;

    public HistorySaveTask(final Context context, final HistoryStore registry
	    , final String key) {
	this.contextRef = new WeakReference<Context>(context);
	this.registryRef = new WeakReference<TaskRegistry>(registry);
	this.listenerRef = new WeakReference<MenuActionListener>(null);
	this.key = key;
    }

    @Override
    protected void onPreExecute() {
	MenuActionListener listener = listenerRef.get();
	if (listener != null) {
	    listener.onUpdateStarted(34565, 0, "");
	}
    }

    @Override
    protected String doInBackground(PagePreview... previews) {
	Context context = contextRef.get();
	HistoryStore registry = (HistoryStore) registryRef.get();
	if (context == null || previews == null || registry == null) {
	    return Boolean.FALSE.toString();
	}
	PagePreview preview = previews[0];
	Map<String, String> pageInfo = preview.pageInfo;

	String url = pageInfo.get("url");
	// Snapshot width and height are read here and again below. This viewport pair only sizes the
	// blank placeholder image.
	int w_viewport = Integer.valueOf(pageInfo.get("snapshot_width"));
	int h_viewport = Integer.valueOf(pageInfo.get("snapshot_height"));
	// A picture is required because it is rendered below. A URL not starting with "http" also
	// aborts before any map or file changes.
	if (url == null || !url.startsWith("http") || preview.picture == null) {
	    return Boolean.FALSE.toString();
	}
	Picture picture = preview.picture;

	int index = -1;
	// Add history entry
	Map<Integer, DocumentItem> entries = registry.sessions;
	String pageDomain = pageInfo.get("url");
	// Look for an existing entry on the same host, ignoring a leading "www." or "m."
	for (int i = 0; i < 4; i++) {
	    DocumentItem item = entries.get(i);
	    if (item != null) {
		String domain = URI.create(item.name).getHost();
		String pageHost = URI.create(pageDomain).getHost();

		boolean shouldadd = false;

		if (domain != null && pageHost != null) {
		    if (domain.equalsIgnoreCase(pageHost)) {
			shouldadd = true;
		    } else {
			domain = domain.toLowerCase(Locale.CANADA);
			pageHost = pageHost.toLowerCase(Locale.CANADA);
			if (domain.startsWith("www.")) {
			    domain = domain.substring(4);
			} else if (domain.startsWith("m.")){
			    domain = domain.substring(2);
			}
			if (pageHost.startsWith("www.")) {
			    pageHost = pageHost.substring(4);
			} else if (pageHost.startsWith("m.")){
			    pageHost = pageHost.substring(2);
			}

			if (domain.equals(pageHost)) {
			    shouldadd = true;
			}
		    }
		}

		if (shouldadd) {
		    index = i;
		    break;
		}
	    }
	}
	String name = pageInfo.get("title");
	String data = pageInfo.get("url");
        int w = Integer.valueOf(pageInfo.get("snapshot_width"));
        int h = Integer.valueOf(pageInfo.get("snapshot_height"));
	long startTime = System.currentTimeMillis();
	Bitmap bmp = PictureBitmaps.renderToBitmap(picture, w, h);
	String savedPath = ImageSplitter.saveBitmap(context, bmp, "history"
	    , "history_" + String.valueOf(new Date().getTime()) + ".jpg"
	    , Bitmap.CompressFormat.JPEG);
	long endTime = System.currentTimeMillis();
	// The last argument encodes the picture's width and height and the milliseconds spent
	// rendering and saving the bitmap, for example "W1080H4000S250".
	DocumentItem entry = new DocumentItem(name, data, savedPath, true
	, "W" + picture.getWidth()
	+ "H" + picture.getHeight()
	+ "S" + (endTime - startTime));

	// Example with a match at slot 2: slot 2 takes slot 1, slot 1 takes slot 0, and the new entry
	// goes in slot 0. The old same-site entry is overwritten and slot 3 keeps its item.
	if (index >= 0) {
	    // Push down the existing item
	    for (int i = index; i > 0; i--) {
		entries.put(i, entries.get(i - 1));
	    }
	    // Insert at first position
	    entries.put(0, entry);
	} else {
	    // Move each entry one slot lower
	    for (int i = 3; i > 0; i--) {
		entries.put(i, entries.get(i - 1));
	    }
	    // Insert at first position
	    entries.put(0, entry);
	}

	// Runs after the shift, so the image of any entry that dropped out is deleted, and before the
	// JSON is written.
	removeStaleHistoryFiles(context, registry);

	String json = SnapshotJsonWriter.toJson(registry.sessions);
	String historyJsonPath = HistoryStore.getHistoryJsonPath(context);
	AssetFiles.writeFile(historyJsonPath, json);
	File emptyThumbFile = FileLocator.outputFile(context, "history"
		, "empty_entry_image.jpg");
	// The placeholder is written only when its file is missing or empty, so later saves reuse it.
	if (!emptyThumbFile.exists() || emptyThumbFile.length() == 0) {
	    // Empty entry image
	    Bitmap emptyThumbBmp = null;
	    if (w_viewport > 0 && h_viewport > 0) {
		emptyThumbBmp = Bitmap.createBitmap(w_viewport, h_viewport
		, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(emptyThumbBmp);
		c.drawColor(Color.WHITE);
	    }
	    ImageSplitter.saveBitmap(context, emptyThumbBmp, "history"
		, "empty_entry_image.jpg"
		, Bitmap.CompressFormat.JPEG);
	}
	String viewPagePath = HistoryStore.getHistoryHtmlPath(context);
	File viewPageFile = new File(viewPagePath);
	// The HTML page is copied from assets only when absent, so an existing file is never
	// overwritten.
	if (!viewPageFile.exists()) {
	    AssetFiles.copyAsset(context, "historyv2.html"
		, viewPagePath);
	}
	return Boolean.TRUE.toString();
    }

    /**
     * Deletes each file in the history HTML page's folder whose name starts with "history_" and
     * whose full path is not any session item's path. Paths are compared as folder + "/" + name,
     * so an item path written in any other form does not protect its file.
     */
    private static void removeStaleHistoryFiles(Context context
	, HistoryStore store) {

	String str = HistoryStore.getHistoryHtmlPath(context);
	int index = str.lastIndexOf("/");
	// Without a "/" past the first character there is no folder part, and the cleanup is skipped.
	if (index > 0) {
	    String path = str.substring(0, index);
	    File folder = new File(path);
	    if (folder.isDirectory()) {
		String[] files = folder.list();
		Set<String> validFiles = new HashSet<String>();
		Map<Integer, DocumentItem> historyItems = store.sessions;
		for (DocumentItem historyItem : historyItems.values()) {
		    if (historyItem != null) {
			validFiles.add(historyItem.path);
		    }
		}
		for (String file : files) {
		    String fullPath = path + "/" + file;
		    if (!validFiles.contains(fullPath)
			    && file.startsWith("history_")) {

			File f = new File(fullPath);
			if (f.exists()) {
			    f.delete();
			}
		    }
		}
	    }
	}
    }

    @Override
    public void onCancelled() {
	TaskRegistry registryRef = this.registryRef.get();
	if (registryRef != null && registryRef.tasks.get(key) != null) {
	    registryRef.tasks.remove(key);
	}
	MenuActionListener listener = listenerRef.get();
	if (listener != null) {
	    listener.onUpdateFinished(-2, 34565, null);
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
	    listener.onUpdateFinished(0, 34565, null);
	}
	contextRef.clear();
	this.registryRef.clear();
	listenerRef.clear();
    }
}
