package app.printer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a OneDrive search, with the address of the next page while there is one.
 */
public final class ItemListResponse {
    public List<DriveItem> value;
    @SerializedName("@odata.nextLink")
    public String nextLink;
}
