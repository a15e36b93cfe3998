/*
 * Downloads a file from a Drive URL through the Drive service's authorized request factory, then
 * saves the response stream into the cache with UriFileSaver and returns the saved path. When no
 * service can be created, the result is "".
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import com.google.api.client.http.GenericUrl;
import com.google.api.services.drive.Drive;

import java.io.IOException;
import java.io.InputStream;

public class DriveDownloadTask extends DocumentDownloadTask
{
    public DriveDownloadTask(final Activity activity, final DriveJobLauncher driveJobLauncher, final BaseBrowserFragment baseBrowserFragment, final String taskKey) {
        super(activity, driveJobLauncher, baseBrowserFragment, taskKey);
    }

    @Override
    protected final String download(final Context context, final String url, final String fileName) {
        final Drive driveService = DriveServiceFactory.createDriveService(context);
        if (driveService != null) {
            InputStream content = null;
            // A null or empty URL, or an IOException from the request, leaves content null;
            // saveStreamToCache is still called with that null stream, and its return value is the
            // result.
            if (url != null && !url.isEmpty()) {
                try {
                    content = driveService.getRequestFactory().buildGetRequest(new GenericUrl(url)).execute().getContent();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            return UriFileSaver.saveStreamToCache(context, content, fileName);
        }
        return "";
    }
}
