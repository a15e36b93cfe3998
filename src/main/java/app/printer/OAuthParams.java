/*
 * Static lists of names for OAuth requests: parameter names for a refresh-token request and for a
 * code exchange, the header name for authorization, and a pending-headers list that starts empty.
 * All four are mutable ArrayLists filled once in the static initializer.
 */
package app.printer;

import java.util.ArrayList;
import java.util.List;

public final class OAuthParams {
    public static final List<String> authHeaders;
    public static final List<String> codeParams;
    public static final List<String> pendingHeaders;
    public static final List<String> tokenParams;

    static {
        (tokenParams = new ArrayList<String>()).add("client_id");
        OAuthParams.tokenParams.add("client_secret");
        OAuthParams.tokenParams.add("redirect_uri");
        OAuthParams.tokenParams.add("refresh_token");
        OAuthParams.tokenParams.add("grant_type");
        (codeParams = new ArrayList<String>()).add("client_id");
        OAuthParams.codeParams.add("client_secret");
        OAuthParams.codeParams.add("redirect_uri");
        OAuthParams.codeParams.add("code");
        (authHeaders = new ArrayList<String>()).add("Authorization");
        pendingHeaders = new ArrayList<String>();
    }
}
