/*
 * Sets up the OAuth authorization-code sign-in for source key document_googledrive, giving
 * OAuthCodeClient the authorization and token addresses and the read-only Drive scope.
 */
package app.printer;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The Google Drive sign-in page (source key "document_googledrive").
 */
public final class GoogleDriveWebViewClient extends OAuthCodeClient {

    public GoogleDriveWebViewClient(Activity activity, WebView view, WebBrowserFragment fragment) {
        super(activity, view, fragment, "document_googledrive", "https://accounts.google.com/o/oauth2/auth",
                "https://oauth2.googleapis.com/token", "https://www.googleapis.com/auth/drive.readonly");
    }
}
