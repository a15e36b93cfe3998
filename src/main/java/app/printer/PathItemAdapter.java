/*
 * Adapts remote file entries for the shared file list: folders count as active, the shown name is
 * the last path segment, and the id comes straight from the entry.
 */
package app.printer;

import android.app.Activity;

public final class PathItemAdapter extends FileListAdapter {

    public PathItemAdapter(final Activity context) {
        super(context);
    }

    @Override
    protected final boolean isActive(final Object target) {
        RemoteFiles.RemoteFile entry = (RemoteFiles.RemoteFile)target;
        return entry.folder;
    } 

    @Override
    protected final String getFileName(final Object object) {
        RemoteFiles.RemoteFile file = (RemoteFiles.RemoteFile)object;
        // With no slash, lastIndexOf gives -1, so the whole path is shown. A trailing slash gives
        // an empty name.
        int last_separator = file.path.lastIndexOf('/');
        return file.path.substring(last_separator + 1, file.path.length());
    }

    @Override
    protected final long getId(final Object object) {
        RemoteFiles.RemoteFile file = (RemoteFiles.RemoteFile)object;
        return file.id;
    }
}
