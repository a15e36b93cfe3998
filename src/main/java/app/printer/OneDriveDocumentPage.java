/*
 * Browser page for drive items. It tells the base fragment how to read a DriveItem: the folder
 * test, the id as path, the download URL and the name. It also supplies its module id, its root
 * key, the shared FolderTaskLauncher, a row adapter and the drive comparator. Every accessor casts
 * its Object argument to DriveItem.
 */
package app.printer;

import android.app.Activity;

import java.util.Comparator;

public class OneDriveDocumentPage extends BaseBrowserFragment {
    @Override
    public final boolean isFolder(Object paramObject) {
        // An item is a folder whenever its folder field is non-null, whatever that field holds.
        return ((DriveItem)paramObject).folder != null;
    }

    @Override
    public final String getItemPath(Object paramObject) {
        // The item's id is returned as its path.
        return ((DriveItem)paramObject).id;
    }

    @Override
    public final String getItemUrl(Object paramObject) {
        return ((DriveItem)paramObject).downloadUrl;
    }

    @Override
    public final String getItemFileName(Object paramObject) {
        return ((DriveItem)paramObject).name;
    }

    @Override
    public final int getMode() {
        return R.id.module_entry_document_onedrive_folder;
    }

    @Override
    public final JobLauncher<DriveItem> getTaskRunner() {
        // The launcher is created on first use and then reused, so its tasks map is shared across
        // calls.
        if(FolderTaskLauncher.instance == null) FolderTaskLauncher.instance = new FolderTaskLauncher();
        return FolderTaskLauncher.instance;
    }

    @Override
    public final FileListAdapter createAdapter(Activity paramActivity) {
        return new BrowserRowAdapter<DriveItem>(paramActivity, this);
    }

    @Override
    public final Comparator<DriveItem> getComparator() {
        return OneDriveUtils.getItemComparator();
    }

    @Override
    public final String getDefaultRoot() {
        return "document_onedrive";
    }
}
