/*
 * Drives the whole app against a local cloud drive server that serves a temporary folder and
 * checks its client credentials. Before each test the app's settings point the drive source's API,
 * token and authorize URLs at that server; after each test the server is stopped. Every test first
 * signs in through the web page flow and opens the root folder, then lists, searches, downloads,
 * forces a token refresh or breaks the server. The AppSteps helpers tap rows and run the main
 * looper until background tasks reach the awaited screen or rows.
 */
package app.printer;

import static app.printer.AppSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cloudserver.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A cloud drive (Box) through the stand-in server: sign in from the document chooser, list,
 * search and download into the preview, a stale token refreshed when the server answers 401, and a
 * listing that fails shown as an error (not as an empty folder) before signing in again.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveTest {
    /**
     * A new server for each test, started before it and stopped after it.
     */
    private CloudServer server;

    @Before
    public void startServer() throws Exception {
        // The tree: the root holds the folder Docs and a.pdf, and Docs holds Tax report.pdf, so
        // the root lists two rows.
        File folder = Files.createTempDirectory("drive").toFile();
        new File(folder, "Docs").mkdir();
        Files.write(new File(folder, "Docs/Tax report.pdf").toPath(), "%PDF-1.4 tax".getBytes());
        Files.write(new File(folder, "a.pdf").toPath(), "%PDF-1.4 a".getBytes());
        // The client id and secret given here must match the ones written to the settings below.
        server = CloudServer.start(0, folder, "app-client", "app-secret");
        String base = server.getBaseUrl();
        // Keys prefixed with document_box configure the drive source; commit writes them
        // synchronously, so they are in place before the app starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("SollaVikSettings", 0).edit()
                .putString("document_box.api_url", base + "box/2.0/")
                .putString("document_box.token_url", base + "oauth/token")
                .putString("document_box.auth_url", base + "oauth/authorize")
                .putString("document_box.client_id", "app-client")
                .putString("document_box.client_secret", "app-secret")
                .putString("document_box.redirect_uri", "http://localhost/callback").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Names of the rows on the current list screen, each row read as a BaseItem.
     */
    private static List<String> names(Activity app) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(app); i++) {
            names.add(((BaseItem) row(app, i)).name);
        }
        return names;
    }

    /** Chooses Box, signs in on the stand-in's page, and opens Box's root folder. */
    private Activity signInAndOpenBox() throws Exception {
        final Activity app = start();
        open(app, R.id.module_entry_document);
        // Row 3 of the document chooser is the drive; with no stored token it opens the sign-in
        // page.
        tapRow(app, 3);
        assertTrue(screen(app) instanceof WebBrowserFragment);
        WebView page = (WebView) app.findViewById(R.id.fragment_web_browser_center_webview);
        String authorize = shadowOf(page).getLastLoadedUrl();
        // The URL is the failure message, so a wrong address shows in the report.
        assertTrue(authorize, authorize.startsWith(server.getBaseUrl() + "oauth/authorize?"));
        // The user signs in: the page's form is posted, the server redirects to the callback.
        Uri asked = Uri.parse(authorize);
        // The test posts the allow form itself, copying client_id, redirect_uri and state from the
        // authorize URL so the server accepts it.
        HttpURLConnection signIn = (HttpURLConnection) new URL(server.getBaseUrl() + "oauth/authorize").openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read instead of
        // the callback URL being requested.
        signIn.setInstanceFollowRedirects(false);
        signIn.setDoOutput(true);
        signIn.getOutputStream().write(("action=allow&client_id=" + asked.getQueryParameter("client_id")
                + "&redirect_uri=" + Uri.encode(asked.getQueryParameter("redirect_uri"))
                + "&state=" + asked.getQueryParameter("state")).getBytes(StandardCharsets.UTF_8));
        assertEquals(302, signIn.getResponseCode());
        // The callback URL reaches the app through the page's client as a page start, the point
        // where the app takes the sign-in result.
        shadowOf(page).getWebViewClient().onPageStarted(page, signIn.getHeaderField("Location"), null);
        // Signed in, the page goes back to the chooser.
        await(() -> screen(app) instanceof DocumentSourceFragment);

        // Signed in now, the same row opens the root folder; the wait ends only once both rows are
        // loaded.
        tapRow(app, 3);
        await(() -> screen(app) instanceof BoxFolderFragment && names(app).size() == 2);
        return app;
    }

    @Test
    public void signInListSearchAndDownload() throws Exception {
        final Activity app = signInAndOpenBox();
        assertEquals(List.of("Docs", "a.pdf"), names(app));
        // Row 0 is Docs; a subfolder listing starts with a "[..]" row for going up.
        tapRow(app, 0);
        await(() -> names(app).equals(List.of("[..]", "Tax report.pdf")));

        EditText keyword = (EditText) app.findViewById(R.id.fragment_local_drive_browser_keyword_edittext);
        keyword.setText("tax");
        // The search action on the keyword field runs the search; its results have no "[..]" row.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> names(app).equals(List.of("Tax report.pdf")));
        tapRow(app, 0);
        // Peek leaves the started intent in place for started to take next.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent preview = started(app);
        assertEquals(Intent.ACTION_SEND, preview.getAction());
        // The preview gets a local file whose bytes equal the server's copy, which proves the
        // download.
        assertEquals("%PDF-1.4 tax", new String(Files.readAllBytes(new File(preview.getData().getPath()).toPath())));
    }

    @Test
    public void staleTokenIsRefreshedOn401() throws Exception {
        final Activity app = signInAndOpenBox();
        String before = OAuth2Store.load(app, "document_box").params.get("ACCESS_TOKEN");
        // The server now rejects the old access token, so the next listing gets 401; it can only
        // succeed after the app refreshes the token and retries, which also changes the stored
        // token.
        server.expireAccessTokens();
        tapRow(app, 0);
        await(() -> names(app).equals(List.of("[..]", "Tax report.pdf")));
        String after = OAuth2Store.load(app, "document_box").params.get("ACCESS_TOKEN");
        assertNotEquals(before, after);
    }

    @Test
    public void failedListingShowsTheErrorAndAsksToSignInAgain() throws Exception {
        final Activity app = signInAndOpenBox();
        // With the server gone the listing fails; the app must show the not-available error rather
        // than an empty folder, and its positive button must lead back to the sign-in page.
        server.stop();
        tapRow(app, 0);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.LABEL_NOTAVAILABLE),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> screen(app) instanceof WebBrowserFragment);
    }
}
