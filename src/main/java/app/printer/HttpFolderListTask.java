/*
 * Lists one folder from an HTTP service whose parameters come from HttpHelper. The folder is
 * fetched as JSON into a FolderItem, and its path collection forms the display path. A "[..]"
 * entry plus folders and files with wanted extensions are then published. The result is null when
 * there are no parameters or the response does not parse.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class HttpFolderListTask extends FileListTask<BaseItem>
{
    public HttpFolderListTask(final Activity activity, final PrinterJobLauncher printerJobLauncher, final BaseBrowserFragment baseBrowserFragment, final String taskKey) {
        super(activity, printerJobLauncher, baseBrowserFragment, taskKey);
    }

    @Override
    protected final String listFiles(final Context context, final String rootId, final String folderId, final HashSet set) {
        final HashMap<String, String> params = HttpHelper.createParams(context);
        String displayPath = null;
        if (params != null) {
            final Converter converter = new ConverterBuilder().build();
            params.put("key_http_url", HttpHelper.buildUrl(folderId, rootId));
            final FolderItem folderItem = converter.fromJson(new HeaderRequest(params).sendRequest(this, HttpHelper.getRequestSpec(context)), FolderItem.class);
            if (folderItem != null) {
                // Set to "" first so that a parsed folder never returns null.
                displayPath = "";
                if (!folderId.equalsIgnoreCase(rootId)) {
                    // Below the root, a "[..]" BaseItem carries the parent id, so choosing it
                    // opens the parent.
                    this.publishProgress(new BaseItem("[..]", folderItem.parent.id));
                }
                if (folderItem.pathCollection != null) {
                    final Iterator iterator = folderItem.pathCollection.entries.iterator();
                    while (iterator.hasNext()) {
                        // Ancestors are joined with "/": for entries "All Files" and "Docs" and
                        // folder "Q1", the path is "All Files/Docs/Q1".
                        displayPath = displayPath + ((BaseItem) iterator.next()).name + "/";
                    }
                    displayPath = displayPath + folderItem.name;
                }
                else {
                    displayPath = folderItem.name;
                }
                // "All Files" has 9 characters, so the example becomes "/Docs/Q1"; the root itself
                // becomes "" and is then replaced by "/".
                if (displayPath.startsWith("All Files")) {
                    displayPath = displayPath.substring(9);
                    if (displayPath.isEmpty()) {
                        displayPath = "/";
                    }
                }
                final List<BaseItem> entries = folderItem.itemCollection.entries;
                if (entries != null) {
                    for (final BaseItem baseItem : entries) {
                        if (this.isCancelled()) {
                            return displayPath;
                        }
                        // Entries whose type is neither "file" nor "folder" are skipped.
                        if ("file".equalsIgnoreCase(baseItem.type)) {
                            if (FileUtils.hasExtensionIn(baseItem.name, set)) {
                                this.publishProgress(baseItem);
                            }
                        }
                        else if ("folder".equalsIgnoreCase(baseItem.type)) {
                            this.publishProgress(baseItem);
                        }
                    }
                }
            }
        }
        return displayPath;
    }
}
