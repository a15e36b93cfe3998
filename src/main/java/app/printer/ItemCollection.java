package app.printer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of Box entries and how many there are in all (a search answers one page of them).
 */
public final class ItemCollection {
    public List<BaseItem> entries;
    @SerializedName("total_count")
    public int totalCount;
}
