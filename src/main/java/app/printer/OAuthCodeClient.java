/*
 * The constructor resolves the token address and client entry, builds an AuthorizationCodeFlow and
 * loads its authorization address into the web view straight away. onPageStarted then watches each
 * navigation for the callback address. On the first match carrying the expected state it starts a
 * TokenExchangeTask, which runs exchangeTokenAndSave off the main thread and reports to the
 * fragment.
 */
package app.printer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.sollavik.mobile.library.v4.source.obj.oauth2.OAuth2Info;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * The OAuth 2 code flow of a cloud source in the sign-in web view: loads the provider's
 * authorization page, catches the redirect to the registered callback address, trades the code
 * for tokens and saves them under the source key. Client id, secret and callback address come
 * from {@link CredentialStore}, the authorization and token addresses from the settings
 * "&lt;source&gt;.auth_url" and "&lt;source&gt;.token_url".
 */
public abstract class OAuthCodeClient extends OAuthWebClient {
    private final String source;
    private final String tokenUrl;
    private final String[] client;
    private final AuthorizationCodeFlow flow;
    /**
     * Set at the first accepted redirect, so one client starts at most one exchange or failure
     * report, even if the callback loads again.
     */
    private boolean tokenRequested;

    protected OAuthCodeClient(Activity activity, WebView view, WebBrowserFragment fragment, String source,
            String authUrl, String tokenUrl, String scopes) {
        super(activity, fragment);
        this.source = source;
        this.tokenUrl = CredentialStore.getUrl(source + ".token_url", tokenUrl);
        String[] entry = CredentialStore.instance != null ? CredentialStore.instance.entries.get(source) : null;
        // The entry must hold at least three values: client id, secret and callback address.
        // Otherwise three empty strings are used, and with an empty callback address onPageStarted
        // never matches.
        client = entry != null && entry.length > 2 ? entry : new String[] { "", "", "" };
        AuthorizationCodeFlow.Builder builder = new AuthorizationCodeFlow.Builder(
                BearerToken.authorizationHeaderAccessMethod(), new NetHttpTransport(), new JacksonFactory(),
                new GenericUrl(this.tokenUrl), new ClientParametersAuthentication(client[0], client[1]), client[0],
                CredentialStore.getUrl(source + ".auth_url", authUrl));
        if (scopes != null) {
            // Scopes are split on single spaces, so "a b" gives two scopes.
            builder.setScopes(Arrays.asList(scopes.split(" ")));
        }
        flow = builder.build();
        // The state from OAuthWebClient is sent with the request so that the redirect can be
        // checked against it.
        AuthorizationCodeRequestUrl url = flow.newAuthorizationUrl().setRedirectUri(client[2]).setState(state);
        url.set("access_type", "offline");
        view.loadUrl(url.build());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The prefix comparison ignores case under Locale.US, so a callback that carries a query
        // string or a longer path still matches.
        if (url == null || client[2].isEmpty()
                || !url.toLowerCase(Locale.US).startsWith(client[2].toLowerCase(Locale.US))) {
            return;
        }
        Uri uri = Uri.parse(url);
        String code = uri.getQueryParameter("code");
        // A redirect with a missing or different state, or one that arrives after tokenRequested
        // is set, starts nothing, but it is still stopped below.
        if (state.equals(uri.getQueryParameter("state")) && !tokenRequested) {
            tokenRequested = true;
            if (code != null && !code.isEmpty()) {
                new OAuthWebClient.TokenExchangeTask(this).execute(code);
            } else {
                // A redirect without a code reports failure to the sign-in screen.
                fragment.onStateChanged(false, 1);
            }
        }
        // The callback address is the app's own; nothing is shown for it.
        view.stopLoading();
        // The page is replaced with a tiny plain-text body.
        view.loadData("..", "text/plain; charset=UTF-8", null);
    }

    @Override
    protected boolean exchangeTokenAndSave(String code) {
        try {
            TokenResponse response = flow.newTokenRequest(code).setRedirectUri(client[2]).execute();
            // When the response has no refresh token, the access token is stored in its place.
            String refresh = response.getRefreshToken() != null ? response.getRefreshToken() : response.getAccessToken();
            new OAuth2Saver().save(activity, new OAuth2Info(refresh, response.getAccessToken(), "",
                    String.valueOf(response.getExpiresInSeconds()), source, "", ""));
            return true;
        } catch (IOException e) {
            // Returning false makes the task report failure to the sign-in screen.
            e.printStackTrace();
            return false;
        }
    }
}
