/*
 * Searches the local file system below a folder for readable, non-hidden files whose names carry a
 * selected extension and contain the keyword, ignoring case. search wraps the folder path in a
 * File. searchDirectory recurses depth-first, publishing each match as a SettingEntry and
 * returning how many it found.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class FileSearchTask extends SearchTask<SettingEntry> {
    /**
     * Constructor
     */
    public FileSearchTask(Activity activity, DocumentTaskLauncher listener, BaseBrowserFragment fragment, String taskKey) {
        super(activity, listener, fragment, taskKey);
    }

    /**
     * search the local folder tree
     */
    @Override
    protected final int search(Context context, String folder, String keyword,
            HashSet selectedFields, Locale locale) {
        File rootFolder = new File(folder);
        return searchDirectory(rootFolder, keyword, selectedFields, locale);
    }

    private int searchDirectory(File rootFolder, String keyword,
            Set<String> selectedFields, Locale locale) {
        int numFiles = 0;

        File[] filesAndFolders = rootFolder.listFiles();
        // listFiles returns null when the path is not a readable directory, and that counts as
        // zero matches.
        if (filesAndFolders == null) {
            return 0;
        }

        for (File file : filesAndFolders) {
            if (isCancelled()) {
                break;
            }
            if (!file.canRead() || file.isHidden() || !file.exists()) {
                continue;
            }
            if (FileUtils.hasExtensionIn(file.getName(), selectedFields) && file.isFile()
                    && file.getName().toLowerCase(locale).contains(keyword.toLowerCase(locale))) {
                // The path fills both of the first two fields, the third is 0, and the last holds
                // the file size in bytes.
                SettingEntry fileResult = new SettingEntry(file.getPath(), file.getPath(),
                        0, file.length());
                publishProgress(fileResult);
                numFiles++;
            }
            if (file.isDirectory() &&
                !rootFolder.getAbsolutePath().equals("/")) {
                    numFiles += searchDirectory(file, keyword, selectedFields, locale);
            }
        }

        return numFiles;
    }

} // end class
