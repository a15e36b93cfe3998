/*
 * Holds one document's id, name, path and MIME type plus a mutable selected flag, with no parent
 * path.
 */
package app.printer;

public final class DocumentItem {
    public final String id;
    public final String mimeType;
    public final String name;
    public final String path;
    public boolean selected;

    public DocumentItem(final String id, final String name, final String path, final boolean selected, final String mimeType) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
        this.mimeType = mimeType;
    }
}
