/*
 * Binds OAuthCodeClient to the source key "document_onedrive" with default authorization and token
 * addresses and two space-separated scopes. The base passes each address through
 * CredentialStore.getUrl.
 */
package app.printer;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The OneDrive sign-in page (source key "document_onedrive").
 */
public final class OneDriveWebViewClient extends OAuthCodeClient {

    public OneDriveWebViewClient(Activity activity, WebView view, WebBrowserFragment fragment) {
        super(activity, view, fragment, "document_onedrive", "https://login.live.com/oauth20_authorize.srf",
                "https://login.live.com/oauth20_token.srf", "onedrive.readonly wl.offline_access");
    }
}
