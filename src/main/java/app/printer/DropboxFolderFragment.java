/*
 * Browses Dropbox folders as RemoteFiles.RemoteFile rows, shown through a PathItemAdapter. The
 * item's folder flag tells folders from files, and its path serves as both the navigation path and
 * the download address. The file name is the path's last segment. Jobs run on one
 * SecondJobLauncher shared by every instance, and rows are ordered by the comparator from
 * DropboxClientFactory.
 */
package app.printer;

import android.app.Activity;

import java.util.Comparator;

/**
 * The Dropbox folder browser (module module_entry_document_dropbox_folder); its root is "/".
 */
public class DropboxFolderFragment extends BaseBrowserFragment<RemoteFiles.RemoteFile> {

    @Override
    public int getMode() {
        return R.id.module_entry_document_dropbox_folder;
    }

    @Override
    public FileListAdapter createAdapter(Activity activity) {
        return new PathItemAdapter(activity);
    }

    @Override
    public boolean isFolder(RemoteFiles.RemoteFile item) {
        return item.folder;
    }

    /**
     * The "[..]" row (path "&lt;folder&gt;/[..]") lists the folder's parent.
     */
    @Override
    public String getItemPath(RemoteFiles.RemoteFile item) {
        // For example, "/a/b/[..]" gives "/a/b", then "/a". "/a/[..]" gives "/a", whose last slash
        // is at 0, so the result is "" and then "/". The code expects such paths to end in
        // "/[..]".
        if ("ParentFolderZ".equals(item.type)) {
            String folder = item.path.substring(0, item.path.length() - "/[..]".length());
            // Math.max turns a missing slash (-1) into 0, so a path with no slash also leads to
            // the root "/".
            String parent = folder.substring(0, Math.max(0, folder.lastIndexOf('/')));
            return parent.isEmpty() ? "/" : parent;
        }
        return item.path;
    }

    @Override
    public String getItemUrl(RemoteFiles.RemoteFile item) {
        return item.path;
    }

    @Override
    public String getItemFileName(RemoteFiles.RemoteFile item) {
        return FileNameUtils.getFileName(item.path);
    }

    @Override
    public JobLauncher<RemoteFiles.RemoteFile> getTaskRunner() {
        // The launcher is created on the first call and reused by every later call and every
        // fragment instance.
        if (SecondJobLauncher.instance == null) {
            SecondJobLauncher.instance = new SecondJobLauncher();
        }
        return SecondJobLauncher.instance;
    }

    @Override
    public Comparator<RemoteFiles.RemoteFile> getComparator() {
        return DropboxClientFactory.getComparator();
    }

    @Override
    public String getDefaultRoot() {
        return "document_dropbox";
    }
}
