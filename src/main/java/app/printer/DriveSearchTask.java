/*
 * Walks a Drive folder tree depth-first and publishes each item whose original file name has a
 * selected extension and contains the keyword. search builds the Drive service and starts
 * searchDrive at the given folder. searchDrive lists that folder's direct children page by page,
 * publishes matches as soon as they are found, and recurses into every child whose MIME type is
 * the Drive folder type. search reports 0 whenever a service was created and -1 when it was not.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class DriveSearchTask extends SearchTask<File> {
    public DriveSearchTask(Activity activity, DriveJobLauncher listener, BaseBrowserFragment fragment, String taskKey) {
        super(activity, listener, fragment, taskKey);
    }

    /**
     * Search the Drive folder tree
     */
    @Override
    protected final int search(Context context, String folder,
        String keyword, HashSet selectedFields, Locale locale) {
        int numFiles = -1;
        Drive mDrive = DriveServiceFactory.createDriveService(context);
        if (mDrive != null) {
            searchDrive(mDrive, folder, keyword, selectedFields, locale);
            numFiles = 0;
        }
        return numFiles;
    }

    private int searchDrive(Drive mDrive, String folder, String keyword,
            Set<String> selectedFields, Locale locale) {
        int numFiles = 0;
        try {
            // A null or empty folder becomes the Drive alias "root", so the first level searched
            // is the top of the user's Drive.
            if (folder == null || folder.isEmpty()) {
                folder = "root";
            }
            Drive.Files.List request = mDrive.files().list()
                .setQ("'" + folder + "' in parents");
            do {
                try {
                    FileList files = request.execute();
                    for (File file : files.getItems()) {
                        // The break leaves only the current page; the page-token loop still moves
                        // on to the next page, and each recursive call checks cancellation again.
                        if (isCancelled()) {
                            break;
                        }
                        // search subfolders
                        String mimeType = file.getMimeType();
                        String fileName = file.getOriginalFilename();

                        boolean matchFileExt = FileUtils.hasExtensionIn(fileName, selectedFields);
                        boolean matchFileName =  fileName != null &&
                                fileName.toLowerCase(locale).contains(keyword.toLowerCase(locale));
                        if (matchFileExt && matchFileName) {
                            publishProgress(file);
                            numFiles++;
                        }
                        if ("application/vnd.google-apps.folder".equalsIgnoreCase(mimeType)) {
                            // Adds the subfolder's match count to this level's count.
                            numFiles += searchDrive(mDrive, file.getId(), keyword, selectedFields, locale);
                        }
                    }
                    // A null or empty next-page token ends the loop below.
                    request.setPageToken(files.getNextPageToken());
                } catch (IOException e2) {
                    e2.printStackTrace();
                    // A failed page clears the token so the loop stops instead of re-sending the
                    // same request.
                    request.setPageToken(null);
                }
            } while (request.getPageToken() != null &&
                request.getPageToken().length() > 0);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return numFiles;
    }

} // end class
