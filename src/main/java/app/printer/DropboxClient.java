package app.printer;

/**
 * The signed-in Dropbox session: the app's key pair and the user's tokens.
 */
public final class DropboxClient {
    public final AppKeyPair appKeyPair;
    public String accessToken;
    public String refreshToken;

    public DropboxClient(AppKeyPair appKeyPair) {
        this.appKeyPair = appKeyPair;
    }
}
