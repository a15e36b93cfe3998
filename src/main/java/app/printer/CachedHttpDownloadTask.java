/*
 * Downloads a document over HTTP into a file in the app's temporary directory, as the download
 * step that DocumentDownloadTask runs in the background. Request parameters come from HttpHelper.
 * The cache file is created before the request, and its path travels to HttpGetRequest inside the
 * parameter map. The path is returned only when the request yields status 200; every other outcome
 * returns an empty string.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class CachedHttpDownloadTask extends DocumentDownloadTask
{
    public CachedHttpDownloadTask(final Activity activity, final PrinterJobLauncher printerJobLauncher, final BaseBrowserFragment baseBrowserFragment, final String taskKey) {
        super(activity, printerJobLauncher, baseBrowserFragment, taskKey);
    }

    @Override
    protected final String download(final Context context, final String url, final String fileName) {
        // The URL is encoded before it enters the parameter map. A null map skips the whole
        // download and yields "".
        final String encodeUrl = HttpHelper.encodeUrl(url);
        final HashMap<String, String> params = HttpHelper.createParams(context);
        if (params != null) {
            params.put("key_http_url", encodeUrl);
            final String tempDirectory = String.valueOf(FileUriHelper.createTempDirectory(context));
            final String cachePath = tempDirectory + "/" + fileName;
            final File file = new File(cachePath);
            // fileName is joined to the directory unchanged, so a name such as "../x.pdf" would
            // resolve outside it; such paths end the download with "".
            if (!isInDirectory(tempDirectory, file)) {
                return "";
            }
            if (!file.exists()) {
                boolean created;
                try {
                    created = file.createNewFile();
                }
                catch (IOException ex) {
                    return "";
                }
                if (!created) {
                    return "";
                }
            }
            params.put("key_file_cache_path", cachePath);
            // Only status 200 counts as success; any other code, such as a 206 or a redirect,
            // falls through to the cleanup below.
            if (new HttpGetRequest(params).execute(this, HttpHelper.getRequestSpec(context)) == 200) {
                return cachePath;
            }
            // Remove the partially written cache file after a failed download.
            DocumentCleaner.deleteCachedFile(context, cachePath, true);
        }
        return "";
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
     * to the base so that "/tmp/docs2/a" is not taken as inside "/tmp/docs". Any IOException
     * counts as outside.
     */
    private static boolean isInDirectory(final String directory, final File file) {
        try {
            final String base = new File(directory).getCanonicalPath();
            final String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        }
        catch (IOException ex) {
            return false;
        }
    }
}
