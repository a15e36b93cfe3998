/*
 * Lists one folder through an HTTP API that uses OneDriveUtils credentials. One HeaderRequest
 * fetches the folder item with its children, and the JSON response is parsed into a DriveItem. The
 * parent reference becomes a back entry and the base of the display path. Child folders, and files
 * with wanted extensions, are then published to the browser. Without auth parameters or a parsable
 * item, the result is null.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DriveHttpListTask extends FileListTask<DriveItem>
{
    public DriveHttpListTask(final Activity activity, final FolderTaskLauncher folderTaskLauncher, final BaseBrowserFragment baseBrowserFragment, final String taskKey) {
        super(activity, folderTaskLauncher, baseBrowserFragment, taskKey);
    }

    @Override
    protected final String listFiles(final Context context, final String rootId, final String folderId, final HashSet set) {
        final HashMap<String, String> authParams = OneDriveUtils.getAuthParams(context);
        String displayPath = null;
        if (authParams != null) {
            authParams.put("key_http_url", OneDriveUtils.buildItemUrl(folderId, rootId));
            final String response = new HeaderRequest(authParams).sendRequest(this, OneDriveUtils.createRefreshCallback(context));
            final DriveItem driveItem = new ConverterBuilder().build().fromJson(response, DriveItem.class);
            if (driveItem != null) {
                final ItemReference parentReference = driveItem.parentReference;
                if (parentReference != null) {
                    // Published before the children so the back entry heads the list.
                    this.publishProgress(new DriveItem(parentReference));
                    // The parent path is URL-decoded; for example, "/drive/root:/Docs" with item
                    // "Reports" gives "/drive/root:/Docs/Reports".
                    displayPath = Uri.decode(parentReference.path) + "/" + driveItem.name;
                }
                else {
                    displayPath = "/";
                }
                // "/drive/root:" is 12 characters, so the example becomes "/Docs/Reports".
                if (displayPath.startsWith("/drive/root:")) {
                    displayPath = displayPath.substring(12);
                    if (displayPath.isEmpty()) {
                        displayPath = "/";
                    }
                }
                final List<DriveItem> children = driveItem.children;
                if (children != null) {
                    for (final DriveItem child : children) {
                        // On cancellation the path already built is returned and the remaining
                        // children are skipped.
                        if (this.isCancelled()) {
                            return displayPath;
                        }
                        // A non-null folder facet marks a folder, which is shown whatever its
                        // name; other items must pass the extension test.
                        if (child.folder != null) {
                            this.publishProgress(child);
                        }
                        else if (FileUtils.hasExtensionIn(child.name, set)) {
                            this.publishProgress(child);
                        }
                    }
                }
            }
        }
        return displayPath;
    }
}
