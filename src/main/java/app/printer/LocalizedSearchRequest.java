package app.printer;

import java.util.Locale;

/**
 * A search request: the folder to search below, the keyword, the file extensions to match and
 * the locale the names are compared in.
 */
public final class LocalizedSearchRequest {
    public final String folder;
    public final String keyword;
    public final String[] fields;
    public final Locale locale;

    public LocalizedSearchRequest(String folder, String keyword, String[] fields, Locale locale) {
        this.folder = folder;
        this.keyword = keyword;
        this.fields = fields;
        this.locale = locale;
    }
}
