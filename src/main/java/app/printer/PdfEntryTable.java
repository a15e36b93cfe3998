package app.printer;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of text entries (xref lines, objects) that subclasses fill.
 */
public abstract class PdfEntryTable {
    protected List<String> entries = new ArrayList<>();

    public void reset() {
        entries.clear();
    }

    public String getEntriesText() {
        StringBuilder text = new StringBuilder();
        for (String entry : entries) {
            text.append(entry);
        }
        return text.toString();
    }
}
