package app.printer;

import android.net.Uri;

import java.util.HashMap;

public interface DeepLinkHandler {

    /**
     * Handles the given URI.
     *
     * @param uri  The URI to be handled.
     * @param args Extra parameters for handling the URI.
     */
    void handleUri(Uri uri, HashMap<String, String> args);
}
