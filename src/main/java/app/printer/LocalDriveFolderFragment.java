/*
 * Adapts SettingEntry rows to the generic folder browser. Folders are the entries whose code is
 * STATE_ON, and both path and URL are the entry's path. The row adapter, sorting and job launcher
 * come from shared helpers, and browsing starts at the "document_device" root.
 */
package app.printer;

import android.app.Activity;

import java.util.Comparator;

/**
 * The folder browser of the device's storage and of a memory card (module
 * module_entry_document_local_drive_folder): a file is handed over as it is.
 */
public class LocalDriveFolderFragment extends BaseBrowserFragment<SettingEntry> {

    @Override
    public int getMode() {
        return R.id.module_entry_document_local_drive_folder;
    }

    @Override
    public FileListAdapter createAdapter(Activity activity) {
        return new BrowserRowAdapter<SettingEntry>(activity, this);
    }

    @Override
    public boolean isFolder(SettingEntry item) {
        return item.code == SettingEntry.STATE_ON;
    }

    @Override
    public String getItemPath(SettingEntry item) {
        return item.path;
    }

    @Override
    public String getItemUrl(SettingEntry item) {
        return item.path;
    }

    @Override
    public String getItemFileName(SettingEntry item) {
        return item.name;
    }

    @Override
    public JobLauncher<SettingEntry> getTaskRunner() {
        // Creates the DocumentTaskLauncher on first use and keeps it in the static field, so every
        // browser of this kind gets the same launcher.
        if (DocumentTaskLauncher.instance == null) {
            DocumentTaskLauncher.instance = new DocumentTaskLauncher();
        }
        return DocumentTaskLauncher.instance;
    }

    @Override
    public Comparator<SettingEntry> getComparator() {
        return SettingEntrySorter.getComparator();
    }

    @Override
    public String getDefaultRoot() {
        return "document_device";
    }
}
