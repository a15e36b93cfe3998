/*
 * Builds requests from one shared string map: the constructor reads the starting address, the
 * certificate-check flag and a socket factory from it, and requestWithRetry runs the request
 * through HttpExecutor in a loop until it gets a 200. A 301, 302 or 303 answer replaces url with
 * the response body, and execute(this) on the next pass goes to that new address. A 401 answer
 * sends a TokenRefreshRequest built from the same map, and the request is tried again on the next
 * pass. The socket factory and host name verifier built here are handed out through their getters.
 */
package app.printer;

import android.os.AsyncTask;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public abstract class BaseRequest implements RequestSpec {

    /**
     * The same map object is given to every TokenRefreshRequest made on a 401 and to the refresh
     * callback, so all of them read and see one set of values.
     */
    protected final Map<String, String> params;
    private final String agent;
    protected String url;
    protected SSLSocketFactory socketFactory;
    protected HostnameVerifier hostnameVerifier;

    public BaseRequest (Map<String, String> aParams) {
        params = aParams;
        // Starting address only; requestWithRetry overwrites it with each redirect target, so its
        // value changes over the life of the request.
        url = params.get("key_http_url");
        // Each request instance gets its own random agent token when it is built.
        agent = RandomTokens.randomToken();

        // Boolean.parseBoolean gives false for a missing (null) setting and for any text other
        // than "true" in any letter case, so checks stay on unless the setting asks otherwise.
        final boolean skipCertificateCheck = Boolean.parseBoolean(params.get("key_skip_certificate_check"));
        // The flag is captured once here, so changing the map after construction does not change
        // what this verifier does.
        hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // host names are only checked while certificate checks are enabled
                return skipCertificateCheck
                        || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        try {
            // Boolean.valueOf reads the same setting as parseBoolean above. If the factory throws
            // either of the caught exceptions, the trace is printed and socketFactory stays null,
            // which getSocketFactory then returns.
            socketFactory = new TrustAllSocketFactory(
                    Boolean.valueOf(params.get("key_skip_certificate_check")));
        } catch (NoSuchAlgorithmException
                | KeyManagementException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Returns the last response received: the 200 response, the last failing one when attempts or
     * redirects run out, or the one in hand when the task is cancelled. task and callback may both
     * be null; a null task is never treated as cancelled, and a null callback only skips the
     * notification.
     */
    protected final HttpResponse requestWithRetry(AsyncTask task, RefreshCallback callback) {
        int retries = 0;
        int redirects = 0;
        boolean refreshed = false;

        HttpResponse response = new HttpResponse() {
            @Override
            public int getStatusCode() {
                return 0;
            }
            @Override
            public String getBody() {
                return null;
            }
        };

        // retries++ < 3 compares the old value, so three attempts run at one address (0, 1 and 2
        // pass, 3 stops). Because && short-circuits, once redirects reaches 5 the loop ends
        // without counting another attempt. Any status other than 200, a redirect or 401 just uses
        // up an attempt.
        while (redirects < 5 && retries++ < 3) {
            HttpExecutor executor = new HttpExecutor();
            response = executor.execute(this);
            int code = response.getStatusCode();

            if (code == 200) {
                break;
            }
            else if (code == 302
                    || code == 301
                    || code == 303) {//redirect
                // Resetting retries gives each new address its own three attempts.
                url = response.getBody();
                redirects++;
                retries = 0;
            }
            else if (code == 401) {//refresh authorization token
                executor = new HttpExecutor();
                // The refresh uses its own executor; the original request is repeated only on the
                // next pass of the loop, not here.
                HttpResponse refreshResponse = executor.execute(new TokenRefreshRequest(params));
                code = refreshResponse.getStatusCode();

                // Only a 200 refresh reaches the callback, which receives the raw body and the
                // shared params map.
                if (code == 200) {
                    String json = refreshResponse.getBody();
                    if (callback != null) {
                        callback.onTokenRefreshed(json, params);
                    }
                }

                // Example: attempt 1 gets 401, the refresh succeeds and retries drops from 1 to 0,
                // so three more attempts remain. A later successful refresh does not give an
                // attempt back, and a failed refresh never does.
                if (200 == code && !refreshed) {// the first successful refresh does not count as an attempt
                    refreshed = true;
                    retries--;
                }
            }

            // Cancellation is checked only after an attempt finishes, so a request already in
            // progress still completes and its response is returned.
            if (task != null && task.isCancelled()) {
                break;
            }
        }
        return response;
    }

    @Override
    public final String getFileCachePath() {
        return params.get("key_file_cache_path");
    }

    @Override
    public final SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    @Override
    public final HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }
}
