/*
 * Lists the items of a Box folder for the shared browser base. Folders, including a type-less
 * "[..]" row, sort before files, then by name. An item's id is its path and is turned into its
 * download URL. Jobs go through one shared PrinterJobLauncher. The default root it reports is
 * "document_box".
 */
package app.printer;

import android.app.Activity;

import java.text.Collator;
import java.util.Comparator;

/**
 * The Box folder browser (module module_entry_document_box_folder); its root is folder "0".
 */
public class BoxFolderFragment extends BaseBrowserFragment<BaseItem> {

    /** Folders first, then by name. */
    private static final Comparator<BaseItem> COMPARATOR = new Comparator<BaseItem>() {
        // Collator.getInstance() orders names by the default locale's rules, not by raw char
        // codes.
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(BaseItem a, BaseItem b) {
            boolean folderA = folder(a);
            boolean folderB = folder(b);
            // Kinds differ, so the folder sorts first: folder "b" against file "a" gives -1.
            if (folderA != folderB) {
                return folderA ? -1 : 1;
            }
            // Items of the same kind are ordered by name alone.
            return collator.compare(a.name, b.name);
        }
    };

    /** A folder, or the "[..]" row, which has no type. */
    private static boolean folder(BaseItem item) {
        String type = item.type;
        // A null type counts as a folder. equalsIgnoreCase also matches "Folder" or "FOLDER".
        return type == null || "folder".equalsIgnoreCase(type);
    }

    @Override
    public int getMode() {
        return R.id.module_entry_document_box_folder;
    }

    @Override
    public FileListAdapter createAdapter(Activity activity) {
        return new BrowserRowAdapter<BaseItem>(activity, this);
    }

    @Override
    public boolean isFolder(BaseItem item) {
        return folder(item);
    }

    @Override
    public String getItemPath(BaseItem item) {
        // The id, not the name, is the path, so two items with the same name stay distinct rows.
        return item.id;
    }

    @Override
    public String getItemUrl(BaseItem item) {
        return HttpHelper.getContentUrl(item.id);
    }

    @Override
    public String getItemFileName(BaseItem item) {
        return item.name;
    }

    @Override
    public JobLauncher<BaseItem> getTaskRunner() {
        // The first call creates the launcher, and every later call, from any browser, reuses that
        // one instance.
        if (PrinterJobLauncher.instance == null) {
            PrinterJobLauncher.instance = new PrinterJobLauncher();
        }
        return PrinterJobLauncher.instance;
    }

    @Override
    public Comparator<BaseItem> getComparator() {
        return COMPARATOR;
    }

    @Override
    public String getDefaultRoot() {
        return "document_box";
    }
}
