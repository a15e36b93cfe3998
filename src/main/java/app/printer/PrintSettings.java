/*
 * Query settings for private printer searches. applyParams writes fixed criteria, account
 * credentials and the next page number into the request map, and the page count is kept in this
 * object between calls. filterResults calls the group's own filterPrinters unless children were
 * requested.
 */
package app.printer;

import android.content.Context;

import java.util.Map;

/**
 * Search query parameters for private printers.
 */

public final class PrintSettings extends SearchQueryBase {
    public static PrintSettings instance = null;

    private int pageNumber;

    @Override
    public boolean requiresFiltering() {
        return false;
    }

    @Override
    public void filterResults(PrinterGroup recs, Map<String, String> params) {
        // Only an exact "1" skips filtering, so a missing key means the group is filtered.
        if (!"1".equals(params.get("showChildren"))) {
            recs.filterPrinters();
        }
    }

    @Override
    public void applyParams(Context context, Map<String, String> params) {
        if (context == null || params == null) {
            return;
        }

        boolean isNextPage = Boolean.valueOf(params.get("arg_search_next_page"));
        if (isNextPage) {
            pageNumber = pageNumber + 1;
            params.put("pageNum", String.valueOf(pageNumber));
        }

        params.put("reportDetail", "9");
        params.put("searchType", "searchByCriteria");
        params.put("searchSiteClass", "all");
        params.put("maxResults", "10000");
        params.put("pageSize", "25");
        params.put("searchAccessClass", "private");

        loadAccountCredentials(context, params);
        // Re-read so the next page request counts on from the page just sent.
        pageNumber = Integer.valueOf(params.get("pageNum"));
    }
}
