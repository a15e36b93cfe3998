package app.printer;

import com.google.gson.annotations.SerializedName;

/**
 * A Box folder with its parent, the folders above it and its entries.
 */
public final class FolderItem extends BaseItem {
    public BaseItem parent;
    @SerializedName("path_collection")
    public ItemCollection pathCollection;
    @SerializedName("item_collection")
    public ItemCollection itemCollection;
}
