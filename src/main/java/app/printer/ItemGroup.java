/*
 * Holds a copy of a list of entry keys together with a count. Equality and hash use the items and
 * the expanded flag, which is always false, so count never affects them.
 */
package app.printer;

import java.util.ArrayList;
import java.util.List;

final class ItemGroup {
    final List<EntryKey> items;
    final int count;
    private final boolean expanded;

    ItemGroup(List<EntryKey> aItems, int count) {
        // The list is copied, so later changes to the caller's list do not alter the group.
        this.items = new ArrayList<>(aItems);
        this.count = count;
        this.expanded = false;
    }

    @Override public final String toString() {
        return "{ " + items + " }";
    }

    @Override public final boolean equals(Object obj) {
        if(!(obj instanceof ItemGroup)) {
            return false;
        }
        ItemGroup o = (ItemGroup)obj;
        return this.items.equals( o.items ) && this.expanded == o.expanded;
    }

    @Override public final int hashCode() {
        return this.items.hashCode() ^ Boolean.valueOf(this.expanded).hashCode();
    }
}
