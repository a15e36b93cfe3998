package app.printer;

public final class EntryMap extends JsonTreeNode {
    public final LinkedEntryMap<String, JsonTreeNode> entries = new LinkedEntryMap();

    public EntryMap() {
    }

    /**
     * Equality and hashCode depend only on entries, so EntryMap instances with equal entries are
     * interchangeable as keys.
     */
    public final boolean equals(Object o) {
        return o == this || ((o instanceof EntryMap)) && ((EntryMap) o).entries.equals(this.entries);
    }

    public final int hashCode() {
        return this.entries.hashCode();
    }
}
