/*
 * Lists a folder on the device's file system. Below the root it adds a "[..]" entry for the
 * parent. Children are sorted by FileUtils, and readable, non-hidden folders and files with wanted
 * extensions are published. The returned path is the folder's absolute path relative to the root,
 * and any exception gives null.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.HashSet;

public class LocalFileListTask extends FileListTask<SettingEntry>
{
    public LocalFileListTask(final Activity activity, final DocumentTaskLauncher documentTaskLauncher, final BaseBrowserFragment baseBrowserFragment, final String taskKey) {
        super(activity, documentTaskLauncher, baseBrowserFragment, taskKey);
    }

    @Override
    protected final String listFiles(final Context context, final String rootPath, final String folderPath, final HashSet set) {
        String displayPath;
        try {
            displayPath = null;
            final File file = new File(folderPath);
            if (!folderPath.equalsIgnoreCase(rootPath)) {
                // The back entry points to the parent path, with SettingEntry.STATE_ON and size 0.
                this.publishProgress(new SettingEntry("[..]", file.getParent(), SettingEntry.STATE_ON, 0L));
            }
            final String absolutePath = file.getAbsolutePath();
            // Example: root "/sdcard" and folder "/sdcard/Docs" give "/Docs"; the root itself
            // gives "" and then "/". A folder outside the root leaves displayPath null, which is
            // reported as failure.
            if (absolutePath != null && absolutePath.startsWith(rootPath)) {
                final String relativePath = absolutePath.substring(rootPath.length());
                displayPath = !relativePath.startsWith("/") ? "/" + relativePath : relativePath;
            }
            // listFiles returns null for a path it cannot list; the loop then throws, and the
            // catch below returns null.
            final File[] files = file.listFiles();
            FileUtils.sortFiles(files);
            for (final File child : files) {
                if (this.isCancelled()) {
                    return displayPath;
                }
                final boolean hasExtensionIn = FileUtils.hasExtensionIn(child.getName(), set);
                // Directories pass whatever their name, because !isFile() is true for them.
                if (child.canRead() && !child.isHidden() && (hasExtensionIn || !child.isFile())) {
                    this.publishProgress(new SettingEntry(child.getName(), child.getPath(), child.isDirectory() ? 1 : 0, child.length()));
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            displayPath = null;
        }
        return displayPath;
    }
}
