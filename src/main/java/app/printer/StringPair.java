package app.printer;

/**
 * Two strings handed to a task together: for a document download, the file name and its
 * address (a URL, an id path or a local path).
 */
public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
