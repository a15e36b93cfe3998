package com.sollavik.mobile.library.v4.source.obj.oauth2;

import java.util.HashMap;
import java.util.Map;

/**
 * OAuth 2 tokens of one document source account. The values are kept in a map under the names
 * the stores read (REFRESH_TOKEN, ACCESS_TOKEN, TOKEN_TYPE, EXPIRES_IN, AUTH_PROVIDER,
 * ACCOUNT_TITLE, ACCOUNT_ID).
 */
public class OAuth2Info {

    public final Map<String, String> params = new HashMap<String, String>();

    public OAuth2Info(String refreshToken, String accessToken, String tokenType, String expiresIn,
                      String authProvider, String accountTitle, String accountId) {
        params.put("REFRESH_TOKEN", refreshToken);
        params.put("ACCESS_TOKEN", accessToken);
        params.put("TOKEN_TYPE", tokenType);
        params.put("EXPIRES_IN", expiresIn);
        params.put("AUTH_PROVIDER", authProvider);
        params.put("ACCOUNT_TITLE", accountTitle);
        params.put("ACCOUNT_ID", accountId);
    }

    /**
     * True when a refresh token is present, which is what a new access token can be had with.
     */
    public boolean hasValidTokens() {
        String refreshToken = params.get("REFRESH_TOKEN");
        return refreshToken != null && !refreshToken.isEmpty();
    }
}
