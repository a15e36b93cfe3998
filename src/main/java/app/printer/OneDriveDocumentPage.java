package app.printer;

import android.app.Activity;

import java.util.Comparator;

/**
 * Browser page for OneDrive items; DriveItem objects arrive as Object and are cast here.
 */
public class OneDriveDocumentPage extends BaseBrowserFragment {
    @Override
    protected final boolean hasContent(Object paramObject) {
        // Only items with a folder facet count as having content, so only folders can be opened
        // into.
        return ((DriveItem)paramObject).folder != null;
    }

    @Override
    protected final String getTitle(Object paramObject) {
        return ((DriveItem)paramObject).id;
    }

    @Override
    protected final String getSubtitle(Object paramObject) {
        return ((DriveItem)paramObject).downloadUrl;
    }

    @Override
    protected final String getUrl(Object paramObject) {
        return ((DriveItem)paramObject).name;
    }

    @Override
    public final int getMode() {
        return R2.IdRes.module_entry_document_onedrive_folder;
    }

    @Override
    protected final JobLauncher<DriveItem> getTaskRunner() {
        // One shared launcher is created on first use and reused by every page.
        if(FolderTaskLauncher.instance == null) FolderTaskLauncher.instance = new FolderTaskLauncher();
        return FolderTaskLauncher.instance;
    }

    @Override
    protected final FileListAdapter createAdapter(Activity paramActivity) {
        return new OneDriveDocumentAdapter(paramActivity);
    }

    @Override
    protected final Comparator<DriveItem> getComparator() {
        return OneDriveUtils.getItemComparator();
    }

    @Override
    protected final String getDefaultRoot() {
        // Root key used when no folder has been chosen yet.
        return "document_onedrive";
    }
}
