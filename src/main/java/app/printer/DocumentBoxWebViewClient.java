/*
 * Sets up OAuthCodeClient for Box with the source key, the authorize and token endpoints, and null
 * as the last argument; all the behaviour comes from the superclass.
 */
package app.printer;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The Box sign-in page (source key "document_box").
 */
public final class DocumentBoxWebViewClient extends OAuthCodeClient {

    public DocumentBoxWebViewClient(Activity activity, WebView view, WebBrowserFragment fragment) {
        super(activity, view, fragment, "document_box", "https://account.box.com/api/oauth2/authorize",
                "https://api.box.com/oauth2/token", null);
    }
}
