/*
 * Drives the document and photo sources through the running app and checks that each path ends at
 * the print preview with the right file. Folder browsing and keyword search run over real files
 * written to the emulated external storage. The gallery and camera go through the Media provider,
 * registered under the "media" authority, whose static picked path answers every query. A shared
 * PDF or shared text starts the preview activity directly. assertPreviewOf checks the intent each
 * flow launches, and names collects the row names that index lookups depend on.
 */
package app.printer;

import static app.printer.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.ricohusa.hotspotprinting.activity.PrintPreviewActivity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Documents and photos from the device: the folder browser (list, go into a folder and back,
 * search, open a file) and the gallery and camera, each ending in the print preview; and a PDF or
 * a web address shared by another app, each opening its preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellTest.IconDatabase.class)
public class DocumentSourcesTest {

    /**
     * The extra comes back as a Serializable, so the cast to a String map is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static void assertPreviewOf(Intent intent, Uri data, String title) {
        // The preview must be an ACTION_SEND to PrintPreviewActivity carrying the file as the
        // intent data. The job title is read from the "arg_parameters" map under "key_job_title",
        // so passing a null title asserts that the key is absent or maps to null.
        assertEquals(PrintPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(data, intent.getData());
        HashMap<String, String> job = (HashMap<String, String>) intent.getSerializableExtra("arg_parameters");
        assertEquals(title, job.get("key_job_title"));
    }

    /**
     * Collects each listed row's name in row order, casting every row to SettingEntry, so indexOf
     * on the result gives the position to tap.
     */
    private static java.util.List<String> names(Activity app) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < rows(app); i++) {
            names.add(((SettingEntry) row(app, i)).name);
        }
        return names;
    }

    @Test
    public void browseSearchAndOpenDeviceFiles() throws Exception {
        // Docs holds one file that starts with the PDF header bytes and one with an unknown
        // extension, so the folder listing can show that only the document is kept.
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "Docs");
        docs.mkdirs();
        File report = new File(docs, "Tax report.pdf");
        Files.write(report.toPath(), "%PDF-1.4".getBytes());
        Files.write(new File(docs, "notes.xyz").toPath(), "not a document".getBytes());
        final Activity app = start();
        open(app, R.id.module_entry_document);
        assertTrue(screen(app) instanceof DocumentSourceFragment);
        // The first row of the document source screen opens the device folder browser; the root
        // listing is awaited until it includes Docs.
        tapRow(app, 0);
        await(() -> screen(app) instanceof LocalDriveFolderFragment && names(app).contains("Docs"));
        tapRow(app, names(app).indexOf("Docs"));
        // The folder's documents follow the row leading back up; other files are left out.
        await(() -> rows(app) == 2);
        assertEquals("[..]", ((SettingEntry) row(app, 0)).name);
        assertEquals("Tax report.pdf", ((SettingEntry) row(app, 1)).name);
        // Row 0 is the ".." entry; tapping it goes back to the parent, which is shown by Docs
        // being listed again.
        tapRow(app, 0);
        await(() -> names(app).contains("Docs"));

        EditText keyword = (EditText) app.findViewById(R.id.fragment_local_drive_browser_keyword_edittext);
        // The upper-case keyword still finds "Tax report.pdf", so the search ignores case; the
        // single result row carries the file's full path.
        keyword.setText("TAX");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(app) == 1 && ((SettingEntry) row(app, 0)).path.equals(report.getPath()));
        tapRow(app, 0);
        // The job title is the file name without its ".pdf" extension.
        assertPreviewOf(started(app), Uri.fromFile(report), "Tax report");
    }

    /** The media store of the gallery and the camera: one picked picture, new pictures get id 8. */
    public static class Media extends ContentProvider {
        /**
         * The path that every query returns in the DATA column. It is static because Robolectric
         * creates the provider instance, and the test must set it before the gallery result is
         * delivered.
         */
        static String picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The uri, columns, selection and order are ignored: any query gets exactly one row
            // holding only the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { picked });
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Whatever values are given, id 8 is appended to the requested uri, so the camera's
            // output uri always ends in 8.
            return ContentUris.withAppendedId(uri, 8);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is stored, so delete reports one row and update none without touching any
            // data.
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryPickAndCameraPictureReachThePreview() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        File picture = new File(Environment.getExternalStorageDirectory(), "IMG_7.jpg");
        Media.picked = picture.getPath();
        Activity app = start();
        open(app, R.id.module_entry_photo);
        assertTrue(screen(app) instanceof ImageSourceFragment);

        tapRow(app, 0);
        ShadowActivity.IntentForResult gallery = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery returns a content uri with id 7. Through the provider's DATA row, the
        // preview gets the file uri of picked and the title "IMG_7", taken from the file name.
        shadowOf(app).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertPreviewOf(started(app), Uri.fromFile(picture), "IMG_7");

        tapRow(app, 1);
        ShadowActivity.IntentForResult camera = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera must be handed an EXTRA_OUTPUT uri that was made through the provider's
        // insert, hence id 8. The result comes with null data, and the preview receives that
        // content uri itself with no title.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(8, ContentUris.parseId(output));
        shadowOf(app).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertPreviewOf(started(app), output, null);
    }

    @Test
    public void sharedPdfAndSharedUrlReachTheirPreviews() throws Exception {
        File pdf = new File(Environment.getExternalStorageDirectory(), "shared.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        // A PDF shared as EXTRA_STREAM reaches the preview fragment as its "arg_print_file_uri"
        // argument.
        final Activity pdfPreview = start(PrintPreviewActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf)));
        await(() -> screen(pdfPreview) instanceof PreviewFragment);
        assertEquals(Uri.fromFile(pdf), screen(pdfPreview).getArguments().getParcelable("arg_print_file_uri"));

        // The shared text has words before and after the address; only the address itself is
        // loaded into the web view.
        final Activity webPreview = start(PrintPreviewActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at https://example.org/news today"));
        await(() -> screen(webPreview) instanceof WebBrowserFragment2);
        WebView page = (WebView) webPreview.findViewById(R.id.fragment_web_browser_center_webview);
        assertEquals("https://example.org/news", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void snapshotIsKeptBesideACachedDocument() throws Exception {
        Activity app = start();
        // A randomly named folder in the app cache keeps this run apart from others. Resolving the
        // snapshot against a uri inside that folder gives a path in the same folder with the
        // snapshot's file name.
        File folder = new File(AppConfig.getCacheDir(app), java.util.UUID.randomUUID().toString());
        folder.mkdirs();
        File snapshot = new File(Environment.getExternalStorageDirectory(), "page1.jpg");
        Files.write(snapshot.toPath(), new byte[] { 1 });
        String copy = PathResolver.resolvePath(app, Uri.fromFile(new File(folder, "web.pdf")), snapshot.getPath());
        assertEquals(new File(folder, "page1.jpg").getPath(), copy);
    }
}
