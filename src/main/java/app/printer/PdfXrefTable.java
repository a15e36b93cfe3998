/*
 * Builds a PDF cross-reference section as text, one fixed-width line per entry. The table always
 * starts with a free entry for object 0 with generation 65535, and that entry is added again on
 * every reset.
 */
package app.printer;

/**
 * PDF Cross Reference Table.
 *
 */
public final class PdfXrefTable extends PdfEntryTable {
    int firstObjectNumber;

    public PdfXrefTable() {
        super.reset();
        addEntry(0, 65535, false);
        firstObjectNumber = 0;
    }

    /**
     * Zero-pads the offset to 10 digits and the generation to 5, then adds n or f. For example,
     * (1234, 0, true) gives "0000001234 00000 n " followed by a newline.
     */
    public void addEntry(int offset, int generationNumber, boolean inUse) {
        StringBuilder entry = new StringBuilder();
        entry.append(String.format("%010d", offset));
        entry.append(" ");
        entry.append(String.format("%05d", generationNumber));
        if (inUse) {
            entry.append(" n ");
        } else {
            entry.append(" f ");
        }
        entry.append("\n");

        entries.add(entry.toString());
    }

    /**
     * The count includes the seeded entry 0, so two added entries give the line "0 3".
     */
    public String serialize() {
        return "xref\n" + firstObjectNumber + " " + entries.size() + "\n" + getEntriesText();
    }

    @Override
    public void reset() {
        super.reset();
        addEntry(0, 65535, false);
        firstObjectNumber = 0;
    }
}
