/*
 * Describes a document or folder entry whose fields are fixed except the selection flag. The
 * second constructor copies every field of another entry but gives the copy a new id.
 */
package app.printer;

public final class DocumentEntry {
    public final String id;
    public final String mimeType;
    public final String name;
    public final String parentPath;
    public final String path;
    /**
     * The only mutable field; changing it on a copy leaves the source entry unchanged.
     */
    public boolean selected;

    public DocumentEntry(final String id, final String name, final String path, final String parentPath, final boolean selected, final String mimeType) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
        this.mimeType = mimeType;
        this.parentPath = parentPath;
    }

    public DocumentEntry(final DocumentEntry documentEntry, final String id) {
        this.id = id;
        this.name = documentEntry.name;
        this.path = documentEntry.path;
        this.selected = documentEntry.selected;
        this.mimeType = documentEntry.mimeType;
        this.parentPath = documentEntry.parentPath;
    }
}
