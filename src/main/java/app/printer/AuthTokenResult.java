package app.printer;

import com.google.gson.annotations.SerializedName;

/**
 * A token server's answer to a refresh.
 */
public final class AuthTokenResult {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("expires_in")
    public long expiresIn;
}
