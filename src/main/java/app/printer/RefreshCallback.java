/*
 * Receives the raw body of a successful token refresh together with the request's shared settings
 * map.
 */
package app.printer;

import java.util.Map;

public interface RefreshCallback {
    void onTokenRefreshed(String json, Map<String, String> params);
}
