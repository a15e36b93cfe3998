/*
 * The refresh call BaseRequest makes after a 401. It sends a POST to params' "authorization_url"
 * with a form-encoded body built from the OAuthParams.tokenParams names present in the same map.
 * It adds no headers of its own.
 */
package app.printer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

public final class TokenRefreshRequest extends HttpRequest {

    public TokenRefreshRequest(Map<String, String> aParams) {
        super(aParams);
    }

    @Override
    public final String getUrl() {
        return params.get("authorization_url");
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final boolean supportsRetry() {
        return true;
    }

    @Override
    public final void prepareConnection(HttpURLConnection connection) {

    }

    @Override
    public final byte[] getBody() {
        try {
            StringBuilder sb = new StringBuilder();
            // Pairs follow the array's order and each ends with "&", so keys a and b with values x
            // and y give "a=x&b=y&". When no key is present, the body is an empty array.
            for (String key : OAuthParams.tokenParams) {
                if (params.get(key) != null) {
                    sb.append(URLEncoder.encode(key, "UTF-8"))
                            .append("=")
                            .append(URLEncoder.encode(params.get(key), "UTF-8"))
                            .append("&");
                }
            }
            return sb.toString().getBytes("UTF-8");
        } catch (IOException e) {
            // An unsupported encoding ends here, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }
}
