package app.printer;

import android.app.Activity;

/**
 * Rows of the OneDrive browser: folders (items with a folder facet) and files by name.
 */
public final class OneDriveDocumentAdapter extends FileListAdapter<DriveItem> {

    public OneDriveDocumentAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isActive(Object item) {
        return ((DriveItem) item).folder != null;
    }

    @Override
    protected String getFileName(Object item) {
        return ((DriveItem) item).name;
    }

    @Override
    protected long getId(Object item) {
        String id = ((DriveItem) item).id;
        return id == null ? 0 : id.hashCode();
    }
}
