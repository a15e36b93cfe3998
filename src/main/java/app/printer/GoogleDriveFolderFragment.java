/*
 * Browses Google Drive as Drive File rows shown through a BrowserRowAdapter. A file's id serves as
 * its navigation path, and its download URL is its address. Folders are found by their MIME type
 * and shown by title, while files are shown by their original file name. Jobs run on one
 * DriveJobLauncher shared by every instance, and rows are ordered by DriveServiceFactory's
 * comparator.
 */
package app.printer;

import android.app.Activity;

import com.google.api.services.drive.model.File;

import java.util.Comparator;

/**
 * The Google Drive folder browser (module module_entry_document_google_drive_folder); its root
 * is "root".
 */
public class GoogleDriveFolderFragment extends BaseBrowserFragment<File> {

    @Override
    public int getMode() {
        return R.id.module_entry_document_google_drive_folder;
    }

    @Override
    public FileListAdapter createAdapter(Activity activity) {
        return new BrowserRowAdapter<File>(activity, this);
    }

    @Override
    public boolean isFolder(File item) {
        // The comparison ignores case, and a null MIME type counts as a file.
        return "application/vnd.google-apps.folder".equalsIgnoreCase(item.getMimeType());
    }

    @Override
    public String getItemPath(File item) {
        return item.getId();
    }

    @Override
    public String getItemUrl(File item) {
        return item.getDownloadUrl();
    }

    @Override
    public String getItemFileName(File item) {
        // Folders and files take their displayed name from different fields.
        return isFolder(item) ? item.getTitle() : item.getOriginalFilename();
    }

    @Override
    public JobLauncher<File> getTaskRunner() {
        // The launcher is created on the first call and then reused by every call.
        if (DriveJobLauncher.instance == null) {
            DriveJobLauncher.instance = new DriveJobLauncher();
        }
        return DriveJobLauncher.instance;
    }

    @Override
    public Comparator<File> getComparator() {
        return DriveServiceFactory.getFileComparator();
    }

    @Override
    public String getDefaultRoot() {
        return "document_googledrive";
    }
}
