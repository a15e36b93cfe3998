/*
 * Drives the web browser screen through Robolectric. It loads a page and stars it, then renames
 * and deletes that bookmark through the "android" bridge object as the bookmark page's script
 * would, checking the in-memory store, its JSON file and the generated HTML page. Two more tests
 * write JSON files by hand with a text value where a flag belongs. Some results arrive later, so
 * the tests poll with await or run pending main-thread work with idle before asserting.
 */
package app.printer;

import static app.printer.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.ricohusa.hotspotprinting.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

/**
 * The web browser's bookmarks: add one for a loaded page (star), then rename and delete it from
 * the bookmark page, whose script calls the "android" bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellTest.IconDatabase.class)
public class WebBookmarksTest {

    private static AlertDialog dialog() {
        // Runs pending main-thread work first, so a dialog shown by posted code exists before the
        // latest one is taken.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void addRenameAndDeleteABookmark() throws Exception {
        final Activity app = start();
        open(app, R.id.module_entry_web);
        WebBrowserFragment2 browser = (WebBrowserFragment2) screen(app);
        WebView page = (WebView) app.findViewById(R.id.fragment_web_browser_center_webview);
        EditText address = (EditText) app.findViewById(R.id.fragment_web_browser_address_editText);
        address.setText("example.org/page");
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.org/page", shadowOf(page).getLastLoadedUrl());
        // Plays the callbacks a real successful page load would send, so the browser treats the
        // page as loaded before the star is tapped.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        idle();

        app.findViewById(R.id.fragment_web_browser_bookmark_image_view).performClick();
        AlertDialog add = dialog();
        ((EditText) add.findViewById(R.id.dialog_web_bookmark_title_edit)).setText("Example");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final BookmarkStore store = BookmarkStore.getInstance();
        // The add dialog's positive button stores the bookmark under its URL, but not at once, so
        // the test polls.
        await(() -> store.bookmarks.containsKey("http://example.org/page"));
        assertTrue(app.findViewById(R.id.fragment_web_browser_bookmark_image_view).isSelected());
        final File json = new File(BookmarkStore.getJsonFilePath(app));
        await(() -> AssetFiles.readText(json.getPath()).contains("\"Example\""));

        browser.onOptionsItemSelected(new RoboMenuItem(R.id.action_generic_bookmark));
        String bookmarkPage = BookmarkStore.getHtmlFilePath(app);
        assertEquals("file:///" + bookmarkPage, shadowOf(page).getLastLoadedUrl());
        // What the bookmark page's script does: read the list, then "Edit" on its row.
        WebViewTracker bridge = (WebViewTracker) shadowOf(page).getJavascriptInterface("android");
        assertTrue(bridge.getBookmarkJson().contains("example.org"));
        bridge.editBookmark("Example", "http://example.org/page");
        AlertDialog edit = dialog();
        EditText title = (EditText) edit.findViewById(R.id.dialog_web_bookmark_title_edit);
        assertEquals("Example", title.getText().toString());
        title.setText("Renamed");
        // In the edit dialog the neutral button saves the new title; the positive button, used
        // below, deletes the bookmark.
        edit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // The stored bookmark keeps its title in the id field.
        assertEquals("Renamed", store.bookmarks.get("http://example.org/page").id);
        assertTrue(AssetFiles.readText(json.getPath()).contains("\"Renamed\""));
        assertTrue(AssetFiles.readText(bookmarkPage).startsWith("<!DOCTYPE html>"));

        bridge.editBookmark("Renamed", "http://example.org/page");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(store.bookmarks.isEmpty());
        // After the only bookmark is deleted, the file holds an empty JSON array.
        assertEquals("[]", new String(Files.readAllBytes(json.toPath())));
    }

    @Test
    public void savedBookmarkWithATextValidFlagIsSkippedAndTheOthersLoad() throws Exception {
        final MainActivity app = Robolectric.buildActivity(MainActivity.class).get();
        final File json = new File(BookmarkStore.getJsonFilePath(app));
        json.getParentFile().mkdirs();
        // The first entry's isValid is text rather than a boolean, so only the second entry's URL
        // may end up in the store.
        Files.write(json.toPath(), ("[{\"title\":\"Old\",\"url\":\"http://example.org/old\",\"createdTime\":\"1\",\"isValid\":\"yes\"},"
                + "{\"title\":\"Kept\",\"url\":\"http://example.org/kept\",\"createdTime\":\"2\"}]").getBytes("UTF-8"));
        final BookmarkStore store = new BookmarkStore();
        // doInBackground runs on its own daemon thread with a ten-second join, so a hang fails the
        // assertion below instead of stalling the run.
        Thread load = new Thread(() -> new BookmarkLoadTask(app, store, "load").doInBackground());
        load.setDaemon(true);
        load.start();
        load.join(10000);
        assertFalse("still loading", load.isAlive());
        assertEquals(Set.of("http://example.org/kept"), store.bookmarks.keySet());
    }

    @Test
    public void historyWithAMistypedFieldIsReadToAnEnd() throws Exception {
        File history = new File(HistoryStore.getHistoryJsonPath(RuntimeEnvironment.getApplication()));
        history.getParentFile().mkdirs();
        Files.write(history.toPath(), ("[{\"title\":\"A\",\"url\":\"http://a.example/\",\"snapshot\":\"/a.jpg\",\"index\":0},"
                + "{\"title\":\"B\",\"url\":\"http://b.example/\",\"snapshot\":\"/b.jpg\",\"isValid\":\"yes\",\"index\":1}]").getBytes());
        // Drops the held instance so the history store is built anew for this start.
        HistoryStore.instance = null;
        start();
        // The load is over once the snapshot task's key is free again, and by then the first entry
        // must have been read.
        await(() -> HistoryStore.getInstance().canStart(SnapshotLoadTask.class.getName()));
        assertEquals("http://a.example/", HistoryStore.getInstance().sessions.get(0).name);
    }
}
