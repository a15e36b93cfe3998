/*
 * Request with no body whose connection setup copies every name in OAuthParams.authHeaders that
 * has a non-null value in params into a request header of that name.
 */
package app.printer;

import java.net.HttpURLConnection;
import java.util.HashMap;

public final class HeaderRequest extends HttpRequest {

    public HeaderRequest(HashMap aParams) {
        super(aParams);
    }

    @Override
    public final void prepareConnection(HttpURLConnection connection) {
        for (String key : OAuthParams.authHeaders) {
            if (params.get(key) != null) {
                connection.addRequestProperty(key, params.get(key));
            }
        }
    }

    @Override
    public final byte[] getBody() {
        return null;
    }
}
