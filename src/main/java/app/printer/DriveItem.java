package app.printer;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * An item of a OneDrive listing: a folder (with a folder facet) or a file with its download
 * address.
 */
public final class DriveItem {
    public String id;
    public String name;
    /** Present (non-null) only for folders. */
    public Object folder;
    @SerializedName("@content.downloadUrl")
    public String downloadUrl;
    public ItemReference parentReference;
    public List<DriveItem> children;

    public DriveItem() {
    }

    /**
     * The "[..]" row leading to the parent folder.
     */
    public DriveItem(ItemReference parent) {
        this.id = parent.id;
        this.name = "[..]";
        this.folder = new HashMap<String, Object>();
    }
}
