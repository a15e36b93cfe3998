/*
 * Describes a GET request with no body, marked idempotent, whose parameters live in the map kept
 * by BaseRequest; execute runs the inherited retrying request and returns only its status code.
 */
package app.printer;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

public final class HttpGetRequest extends BaseRequest implements RequestSpec {
    public HttpGetRequest(HashMap<String, String> map) {
        super(map);
    }

    @Override
    public final boolean isIdempotent() {
        return true;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final boolean hasBody() {
        return false;
    }

    public final int execute(DocumentDownloadTask progressListener, RefreshCallback callback) {
        return requestWithRetry(progressListener, callback).getStatusCode();
    }

    /**
     * Only names listed in OAuthParams.authHeaders become headers, and only when the map holds a
     * non-null value for them.
     */
    @Override
    public final void addHeaders(HttpURLConnection request) {
        List<String> authHeaders = OAuthParams.authHeaders;
        for(String params: authHeaders) {
            if(null != this.params.get(params)) {
                request.addRequestProperty(params, this.params.get(params));
            }
        }
    }

    @Override
    public final byte[] getBody() {
        return null;
    }
}
