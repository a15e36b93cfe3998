/*
 * Singleton query for printer searches around a location. applyParams fills the request map with
 * fixed search criteria, account credentials and paging values, and filterResults drops pull-class
 * printers that are not parents. The page number and location are kept in the single instance
 * between calls, so a next-page request reuses the location saved by the previous call.
 */
package app.printer;

import android.content.Context;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Singleton search query for printers near a location.
 */

public final class AppSession extends SearchQueryBase {
    private static AppSession instance = null;

    private String geoLocation;
    private int pageNumber;

    protected AppSession() { /* exists to defeat instantiation. */ }

    static public AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    @Override
    public boolean requiresFiltering() {
        return true;
    }

    @Override
    public void filterResults(PrinterGroup recs, Map<String, String> params) {
        List<PONPrinterRecord> list = recs.records;
        if (list == null || list.isEmpty()) {
            return;
        }
        // Matches are collected first and removed afterwards, because removing from the list while
        // iterating it would throw ConcurrentModificationException. Records with no printer are
        // always kept.
        List<PONPrinterRecord> removal = new ArrayList<>();
        boolean isPull;
        for (PONPrinterRecord rec : list) {
            isPull = rec.printer != null && "pull".equalsIgnoreCase(rec.printer.attributes.get("key_printer_class"));
            if (isPull && !rec.isParent()) {
                removal.add(rec);
            }
        }
        list.removeAll(removal);
    }

    @Override
    public void applyParams(Context context, Map<String, String> params) {
        if (context == null || params == null) {
            return;
        }

        // Boolean.valueOf is true only for "true", ignoring case, so a missing flag means a fresh
        // search.
        boolean isNextPage = Boolean.valueOf(params.get("arg_search_next_page"));
        if (isNextPage) {
            // On a next-page request the saved page advances, e.g. 2 is sent as "3", together with
            // the location stored by the previous call.
            pageNumber = pageNumber + 1;
            params.put("pageNum", String.valueOf(pageNumber));
            params.put("geoLocation", geoLocation);
        }

        // These fixed criteria are written after the paging values and overwrite any
        // caller-supplied values under the same keys.
        params.put("searchType", "searchByCriteria");
        params.put("searchSiteClass", "all");
        params.put("searchAccessClass", "all");
        params.put("geoProximity", AppConfig.getDefaultSearchRadius());
        params.put("geoProximityUnits", AppConfig.getDistanceUnitMiles());
        params.put("calcDistanceUnits", AppConfig.getDistanceUnitKm());
        params.put("calcDistanceFrom", "1");
        params.put("reportDetail", "9");
        params.put("showChildren", "1");
        params.put("maxResults", "10000");
        params.put("pageSize","25");

        loadAccountCredentials(context, params);
        // Saved for the next call. params must hold "pageNum" by this point, since Integer.valueOf
        // cannot parse a missing value.
        geoLocation = params.get("geoLocation");
        pageNumber = Integer.valueOf(params.get("pageNum"));
    }
}
