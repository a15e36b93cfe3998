/*
 * Object node holding named child elements in a LinkedEntryMap; two EntryMaps are equal when their
 * entries are equal, and equal maps hash alike.
 */
package app.printer;

public final class EntryMap extends JsonElement {
    public final LinkedEntryMap<String, JsonElement> entries = new LinkedEntryMap();

    public EntryMap() {
    }

    public final boolean equals(Object o) {
        return o == this || ((o instanceof EntryMap)) && ((EntryMap) o).entries.equals(this.entries);
    }

    public final int hashCode() {
        return this.entries.hashCode();
    }
}
