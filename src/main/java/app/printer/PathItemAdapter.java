package app.printer;

import android.app.Activity;

public final class PathItemAdapter extends FileListAdapter {

    public PathItemAdapter(final Activity context) {
        super(context);
    }

    @Override
    protected final boolean isActive(final Object target) {
        RemoteFile entry = (RemoteFile)target;
        return entry.active;
    } 

    @Override
    protected final String getFileName(final Object object) {
        RemoteFile file = (RemoteFile)object;
        // With no slash, lastIndexOf returns -1 and the whole path is used. A trailing slash
        // yields an empty name.
        int last_separator = file.path.lastIndexOf('/');
        return file.path.substring(last_separator + 1, file.path.length());
    }

    @Override
    protected final long getId(final Object object) {
        RemoteFile file = (RemoteFile)object;
        return file.id;
    }
}
