/*
 * Tracks an object id, flags, a size and a list of child PdfStream objects on top of the inherited
 * entry table. The constructor and reset both return all of these to zero and an empty list.
 */
package app.printer;

import java.util.ArrayList;

/**
 * PDF Object Table.
 *
 */
public final class PdfObjectTable extends PdfEntryTable {
    public int flags;
    public int size;
    int objectId;
    public ArrayList<PdfStream> children;

    public PdfObjectTable() {
        super.reset();
        objectId = 0;
        flags = 0;
        size = 0;
        children = new ArrayList<>();
    }

    /**
     * Scans the children in order and returns the first one with a matching id, or null when none
     * matches.
     */
    public PdfStream findById(int childId) {
        for (int i = 0; i < children.size(); i++) {
            PdfStream kid = children.get(i);
            if (kid.getId() == childId) {
                return kid;
            }
        }
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        objectId = 0;
        flags = 0;
        size = 0;
        children = new ArrayList<>();
    }
}
