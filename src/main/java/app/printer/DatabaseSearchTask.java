/*
 * Searches a remote file storage for files whose names carry one of the selected extensions, and
 * publishes each match to the base task's listener. search gets a storage client from the factory
 * and hands it to searchDatabase. searchDatabase asks the storage to list the folder filtered by
 * the keyword, then publishes matching non-folder entries as it iterates. search turns the outcome
 * into the base class's status: 0 when listing succeeded, and -1 when no client was created or
 * listing threw.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class DatabaseSearchTask extends SearchTask<RemoteFiles.RemoteFile> {
    public DatabaseSearchTask(Activity activity, SecondJobLauncher manager, BaseBrowserFragment fragment, String taskKey) {
        super(activity, manager, fragment, taskKey);
    }

    /**
     * search the remote file storage
     */
    @Override
    protected final int search(Context context, String folder, String keyword,
            HashSet selectedFields, Locale locale) {
        // Stays -1 when the factory returns null, which SearchTask.onPostExecute reports as a
        // failure.
        int numFiles = -1;
        RemoteFiles<DropboxClient> fileStorage = DropboxClientFactory.createClient(context);
        if (fileStorage != null) {
            int listed = searchDatabase(fileStorage, folder, keyword, selectedFields);
            // Success is reported whenever the listing succeeded, whatever searchDatabase
            // finds.
            numFiles = listed < 0 ? -1 : 0;
        }
        return numFiles;
    }

    private int searchDatabase(RemoteFiles fileStorage, String folder,
            String keyword, HashSet selectedFields) {
        int numFiles = 0;
        List<RemoteFiles.RemoteFile> fileResults = null;
        try {
            fileResults = fileStorage.listFiles(folder, keyword);
        } catch (AppException e) {
            e.printStackTrace();
            return -1;
        }
        if (fileResults != null) {
            for (RemoteFiles.RemoteFile fileResult : fileResults) {
                if (!fileResult.folder) {
                    // Keeps the part after the last slash, e.g. "/docs/a.pdf" gives "a.pdf"; with
                    // no slash, lastIndexOf gives -1 and the whole path is kept.
                    int pos = fileResult.path.lastIndexOf('/');
                    String fileName = fileResult.path.substring(pos + 1, fileResult.path.length());
                    if (FileUtils.hasExtensionIn(fileName, selectedFields)) {
                        publishProgress(fileResult);
                    }
                }
            }
            // Counts every listed entry, folders and non-matching names included, not only the
            // published ones.
            numFiles = fileResults.size();
        }
        return numFiles;
    } // end method

} // end class
