package app.printer;

import java.util.Locale;

/**
 * A search request: the folder to search below, the keyword, the file extensions to match and
 * the locale the names are compared in.
 */
public final class LocalizedSearchRequest {
    public final String query;
    public final String path;
    public final String[] fields;
    public final Locale locale;

    public LocalizedSearchRequest(String query, String path, String[] fields, Locale locale) {
        this.query = query;
        this.path = path;
        this.fields = fields;
        this.locale = locale;
    }
}
