package app.printer;

/**
 * A folder listing request: the browser's root, the folder to list and the file extensions to
 * show.
 */
public final class SearchRequest {
    public final String query;
    public final String path;
    public final String[] fields;

    public SearchRequest(String query, String path, String[] fields) {
        this.query = query;
        this.path = path;
        this.fields = fields;
    }
}
