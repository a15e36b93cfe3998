/*
 * Configures a printer-number search. applyParams fills a fixed set of query parameters and then
 * adds stored account credentials. Because filtering is required, filterResults prunes the
 * returned printer group unless the showChildren parameter is "1".
 */
package app.printer;

import android.content.Context;

import java.util.Map;

public final class PrinterSearchSetup extends SearchQueryBase {
    public static PrinterSearchSetup INSTANCE;

    @Override
    public final void applyParams(Context context, Map<String, String> params) {
        // Nothing is added when either argument is null.
        if (context == null || params == null)
            return;
        params.put("reportDetail", "9");
        params.put("searchType", "searchByPrinterNum");
        params.put("searchSiteClass", "all");
        params.put("searchAccessClass", "all");
        params.put("maxResults", "1");
        loadAccountCredentials(context, params);
    }

    @Override
    public final boolean requiresFiltering() {
        return true;
    }

    @Override
    public final void filterResults(PrinterGroup printers, Map<String, String> params) {
        if (!"1".equals(params.get("showChildren")))
            printers.filterPrinters();
    }
}
