/*
 * Lists one folder through a RemoteFiles client. The folder is fetched with its children, and
 * below the root a relabelled parent entry is published. Child folders, and files with wanted
 * extensions, follow. The folder's own path is returned as the display path, and an AppException
 * gives null.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;

public class ProviderFileListTask extends FileListTask<RemoteFiles.RemoteFile>
{
    public ProviderFileListTask(final Activity activity, final SecondJobLauncher secondJobLauncher, final BaseBrowserFragment baseBrowserFragment, final String taskKey) {
        super(activity, secondJobLauncher, baseBrowserFragment, taskKey);
    }

    @Override
    protected final String listFiles(final Context context, final String rootPath, final String folderPath, final HashSet set) {
        String result = null;
        final RemoteFiles<DropboxClient> client = DropboxClientFactory.createClient(context);
        if (client != null) {
            try {
                final RemoteFiles.RemoteFile folder = client.getItem(folderPath, 0, true);
                if (!folderPath.equalsIgnoreCase(rootPath)) {
                    String parentPath;
                    if (folder.path.equals("/")) {
                        parentPath = "";
                    }
                    else {
                        // The parent path keeps everything up to and including the last character
                        // 47, so it ends with that character.
                        final int lastIndex = folder.path.lastIndexOf(47);
                        parentPath = folder.path.substring(0, lastIndex + 1);
                    }
                    // Entry shown as the "[..]" link to the parent folder.
                    final RemoteFiles.RemoteFile parent = client.getItem(parentPath, 1000, false);
                    // The fetched parent object is changed in place: it takes the current path
                    // plus "/[..]" and the type "ParentFolderZ".
                    parent.path = folder.path + "/[..]";
                    parent.type = "ParentFolderZ";
                    this.publishProgress(parent);
                }
                for (final RemoteFiles.RemoteFile child : folder.children) {
                    if (this.isCancelled()) {
                        // Unlike the other listers, cancellation only breaks the loop, and
                        // folder.path is still returned.
                        break;
                    }
                    if (child.folder) {
                        this.publishProgress(child);
                        continue;
                    }
                    // The file name is the part of the path after its last character 47, and only
                    // that part is tested for an extension.
                    final int lastIndex = child.path.lastIndexOf(47);
                    if (FileUtils.hasExtensionIn(child.path.substring(lastIndex + 1, child.path.length()), set)) {
                        this.publishProgress(child);
                    }
                }
                return folder.path;
            }
            catch (AppException ex) {
                ex.printStackTrace();
                result = null;
            }
        }
        return result;
    }
}
