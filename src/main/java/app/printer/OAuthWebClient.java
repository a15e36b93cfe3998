package app.printer;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.WebViewClient;

import java.util.UUID;

/**
 * A cloud sign-in page's client: the authorization code the page redirects back with is traded
 * for tokens in the background, and the sign-in screen is told whether that worked.
 */
public abstract class OAuthWebClient extends WebViewClient {
    protected final Activity activity;
    protected final WebBrowserFragment fragment;
    /** Sent with the authorization request; the redirect must bring it back unchanged. */
    protected final String state = UUID.randomUUID().toString();

    public OAuthWebClient(Activity activity, WebBrowserFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /** Trades the code for tokens and saves them; false when that fails. */
    protected abstract boolean exchangeTokenAndSave(String code);

    /**
     * Runs the exchange off the main thread and reports the outcome to the sign-in screen.
     */
    public static class TokenExchangeTask extends AsyncTask<String, Void, Boolean> {
        private final OAuthWebClient client;

        public TokenExchangeTask(OAuthWebClient client) {
            this.client = client;
        }

        @Override
        protected Boolean doInBackground(String... codes) {
            return codes.length > 0 && client.exchangeTokenAndSave(codes[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            client.fragment.onStateChanged(result, 1);
        }
    }
}
