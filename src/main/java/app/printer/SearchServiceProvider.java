package app.printer;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Plain reads from a print service (AppConfig provider 5): the service description, the address
 * check of the service form, and the preview page images.
 */
public class SearchServiceProvider implements SearchService {

    public SearchServiceProvider() {
    }

    @Override
    public String fetch(String url) {
        if (url == null) {
            return "";
        }
        return isSecure(url) ? HttpUtils.fetchSecureText(url, false) : HttpUtils.fetchText(url);
    }

    /**
     * The task is the caller's and is not consulted: the check is one request.
     */
    @Override
    public int lookup(String url, AsyncTask task) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        return PrintServiceRequest.get(url, false).send().getStatusCode();
    }

    @Override
    public String createThumbnail(Context context, String pageUrl, String localPath) {
        return isSecure(pageUrl) ? HttpUtils.downloadSecureFile(context, pageUrl, false, localPath)
                : HttpUtils.downloadFile(context, pageUrl, localPath);
    }

    private static boolean isSecure(String url) {
        return url.regionMatches(true, 0, "https:", 0, 6);
    }
}
