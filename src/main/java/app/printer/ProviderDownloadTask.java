/*
 * Fetches a document through a RemoteFiles client from DropboxClientFactory, saves its stream into
 * the cache with UriFileSaver and returns the saved path. Without a client, the result is "".
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

public class ProviderDownloadTask extends DocumentDownloadTask
{
    public ProviderDownloadTask(final Activity activity, final SecondJobLauncher secondJobLauncher, final BaseBrowserFragment baseBrowserFragment, final String taskKey) {
        super(activity, secondJobLauncher, baseBrowserFragment, taskKey);
    }

    @Override
    protected final String download(final Context context, final String url, final String fileName) {
        final RemoteFiles<DropboxClient> client = DropboxClientFactory.createClient(context);
        if (client != null) {
            RemoteFiles.RemoteEntry item = null;
            try {
                item = client.getEntry(url);
            }
            catch (AppException ex) {
                ex.printStackTrace();
            }
            // When getEntry throws AppException, a null stream is passed to saveStreamToCache, and
            // its return value is still the result.
            return UriFileSaver.saveStreamToCache(context, item != null ? item.openStream() : null, fileName);
        }
        return "";
    }
}
