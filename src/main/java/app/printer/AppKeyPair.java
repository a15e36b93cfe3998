package app.printer;

/**
 * An app's registration with a cloud drive: its key (client id) and secret.
 */
public final class AppKeyPair {
    public final String key;
    public final String secret;

    public AppKeyPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
