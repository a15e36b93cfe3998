/*
 * Lists one Drive folder for the file browser using the Drive API. listFiles first builds the
 * display path by walking parents up to the root. Below the root it publishes a made-up "[..]"
 * entry for the parent. It then fetches all children page by page and publishes folders and files
 * whose original name has a wanted extension. Each published File reaches the UI through
 * FileListTask.onProgressUpdate. The returned path, or null on failure, becomes the location
 * shown.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentList;
import com.google.api.services.drive.model.ParentReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DriveFileListTask extends FileListTask<File>
{
    public DriveFileListTask(final Activity activity, final DriveJobLauncher driveJobLauncher, final BaseBrowserFragment baseBrowserFragment, final String taskKey) {
        super(activity, driveJobLauncher, baseBrowserFragment, taskKey);
    }

    @Override
    protected final String listFiles(final Context context, final String rootId, final String folderId, final HashSet set) {
        final Drive driveService = DriveServiceFactory.createDriveService(context);
        // Computed before the listing so it can be returned even when the loop stops early on
        // cancellation.
        String fullPath = getFullPath(driveService, folderId);
        // folderId must not be null here; at the root no parent link is published.
        if (!folderId.equalsIgnoreCase(rootId)) {
            final File parentFolder = getParentFolder(driveService, folderId);
            if (parentFolder != null) {
                this.publishProgress(parentFolder);
            }
        }
        try {
            for (final File file : listChildren(driveService, folderId)) {
                // A cancelled task returns the path built so far and skips the remaining children.
                if (this.isCancelled()) {
                    return fullPath;
                }
                if (FileUtils.hasExtensionIn(file.getOriginalFilename(), set)) {
                    this.publishProgress(file);
                }
                // Folders are published whatever their name, so they stay navigable.
                if ("application/vnd.google-apps.folder".equalsIgnoreCase(file.getMimeType())) {
                    this.publishProgress(file);
                }
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            // A null result makes FileListTask report status -1 instead of a path.
            fullPath = null;
        }
        return fullPath;
    }

    /**
     * Follows nextPageToken until it is null or empty, collecting the items of every page. A
     * failing page clears the token, which ends the loop with what was gathered so far instead of
     * throwing. An empty or null folderId queries "root".
     */
    private static File[] listChildren(final Drive drive, final String folderId) throws IOException {
        final ArrayList<File> list = new ArrayList<File>();
        final Drive.Files.List request = drive.files().list()
                .setQ("'" + (folderId != null && !folderId.isEmpty() ? folderId : "root") + "' in parents");
        if (request != null) {
            do {
                try {
                    final FileList fileList = request.execute();
                    list.addAll(fileList.getItems());
                    request.setPageToken(fileList.getNextPageToken());
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    request.setPageToken(null);
                }
            } while (request.getPageToken() != null && !request.getPageToken().isEmpty());
        }
        return list.toArray(new File[list.size()]);
    }

    /**
     * Uses only the first parent reference. Returns null when there is no parent or the request
     * fails, and then no "[..]" row appears.
     */
    private static File getParentFolder(final Drive drive, final String folderId) {
        try {
            final ParentList parentList = drive.parents().list(folderId).execute();
            final Iterator<ParentReference> iterator = parentList.getItems().iterator();
            if (iterator.hasNext()) {
                final ParentReference parentReference = iterator.next();
                final File file = new File();
                file.setId(parentReference.getId());
                file.setKind(parentReference.getKind());
                // The folder MIME type makes the row open like any other folder; "[..]" serves as
                // both title and file name.
                file.setMimeType("application/vnd.google-apps.folder");
                file.setSelfLink(parentReference.getSelfLink());
                file.setOriginalFilename("[..]");
                file.setTitle("[..]");
                return file;
            }
        }
        catch (IOException ex) {
        }
        return null;
    }

    // Builds the display path by walking up the first parent of each folder.
    private static String getFullPath(final Drive drive, String folderId) {
        // proceed drops to 0 on any IOException, ending the walk and returning the segments
        // collected so far. Each pass prepends one title: for folder "b" in "a" in the root, the
        // builder holds "b", then "a/b", then "/a/b".
        int proceed = 1;
        final StringBuilder sb = new StringBuilder();
        do {
            try {
                // About is fetched again on every pass to compare each folder with the root folder
                // id.
                final About about = drive.about().get().execute();
                final File file = drive.files().get(folderId).execute();
                String title = file.getTitle();
                if (title == null) {
                    title = "/";
                }
                // The root adds "/" rather than its title, so the finished path starts with a
                // slash.
                if (about.getRootFolderId().equals(file.getId())) {
                    sb.insert(0, "/");
                }
                else if (sb.length() == 0) {
                    sb.insert(0, title);
                }
                else {
                    sb.insert(0, title + "/");
                }
                // Reset before the parents are read so that a folder without parents ends the
                // loop.
                folderId = null;
                final List<ParentReference> parents = file.getParents();
                if (parents != null && !parents.isEmpty()) {
                    folderId = parents.get(0).getId();
                }
            }
            catch (IOException ex) {
                proceed = 0;
            }
        } while (proceed != 0 && folderId != null);
        return sb.toString();
    }
}
