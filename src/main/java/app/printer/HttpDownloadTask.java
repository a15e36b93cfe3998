/*
 * Downloads a document over HTTP into the app's temporary directory, using auth parameters from
 * OneDriveUtils, as the download step of DocumentDownloadTask. The target file is created empty
 * before the request, and its path is passed to HttpGetRequest in the parameter map along with a
 * refresh callback from OneDriveUtils. The path is returned only for status 200. Any failure gives
 * "".
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class HttpDownloadTask extends DocumentDownloadTask
{
    public HttpDownloadTask(final Activity activity, final FolderTaskLauncher folderTaskLauncher, final BaseBrowserFragment baseBrowserFragment, final String taskKey) {
        super(activity, folderTaskLauncher, baseBrowserFragment, taskKey);
    }

    @Override
    protected final String download(final Context context, final String url, final String fileName) {
        final HashMap<String, String> authParams = OneDriveUtils.getAuthParams(context);
        if (authParams != null) {
            // Unlike the HttpHelper-based download, the URL goes into the map without encoding.
            authParams.put("key_http_url", url);
            final String tempDirectory = String.valueOf(FileUriHelper.createTempDirectory(context));
            final String cachePath = tempDirectory + "/" + fileName;
            final File file = new File(cachePath);
            // A fileName with ".." segments could resolve outside the temporary directory; such
            // names end the download with "".
            if (!isInDirectory(tempDirectory, file)) {
                return "";
            }
            // An existing file at this path is reused as it is, not recreated.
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
            authParams.put("key_file_cache_path", cachePath);
            // Success needs status 200 exactly; every other code leads to the cleanup below.
            if (new HttpGetRequest(authParams).execute(this, OneDriveUtils.createRefreshCallback(context)) == 200) {
                return cachePath;
            }
            // Remove the partially written cache file after a failed download.
            DocumentCleaner.deleteCachedFile(context, cachePath, true);
        }
        return "";
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. The trailing separator keeps
     * "/cache/tmpx/a" from passing for base "/cache/tmp". An IOException counts as outside.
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
