package app.printer;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Plain reads from a print service (AppConfig's third provider): the service description, a
 * reachability check and preview page images.
 */
public interface SearchService {

    /**
     * @return the text at url (GET), or "" when it cannot be read
     */
    String fetch(String url);

    /**
     * Checks a service address.
     *
     * @return the HTTP status of a GET of url, or -1 when no reply came
     */
    int lookup(String url, AsyncTask task);

    /**
     * Downloads the image at pageUrl to localPath.
     *
     * @return localPath, or "" when the download failed
     */
    String createThumbnail(Context context, String pageUrl, String localPath);
}
