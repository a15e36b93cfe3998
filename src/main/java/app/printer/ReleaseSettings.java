/*
 * Fills the HTTP parameter map for a printer search with fixed settings and account credentials,
 * and keeps paging state in a lazily created shared instance. When a request asks for the next
 * page, applyParams raises the page number and reuses the last search text. It then stores
 * whatever searchText and pageNum end up in the map, ready for the next call.
 */
package app.printer;

import android.content.Context;

import java.util.Map;

public final class ReleaseSettings extends SearchQueryBase
{
    public static ReleaseSettings instance;

    public static ReleaseSettings getInstance()
    {
        if(instance == null)
            instance = new ReleaseSettings();
        return instance;
    }

    public String m_SearchText;
    private int m_PageNum;

    @Override
    public final boolean requiresFiltering() { return false; }

    @Override
    public final void filterResults(PrinterGroup h, Map<String, String> httpParams)
    {
        // Printers are filtered unless showChildren is exactly "1"; a missing value also leads to
        // filtering.
        String showChildren = httpParams.get("showChildren");
        if(!"1".equals(showChildren))
            h.filterPrinters();
    }

    @Override
    public final void applyParams(Context context, Map<String, String> httpParams)
    {
        if(context == null) return;
        if(httpParams == null) return;

        // Boolean.valueOf gives false for null and for any text other than "true", ignoring case.
        Boolean bSearchNextPage = Boolean.valueOf(httpParams.get("arg_search_next_page"));
        if(bSearchNextPage)
        {
            // Example: after a call that left pageNum at 2, the next-page request sends pageNum 3
            // with the previous search text.
            ++m_PageNum;
            httpParams.put("pageNum", String.valueOf(m_PageNum));
            httpParams.put("searchText", m_SearchText);
        }

        String detailLevel = "9";
        httpParams.put("reportDetail", detailLevel);
        String searchType = "searchByCriteria";
        httpParams.put("searchType", searchType);
        String searchSiteClass = "all";
        httpParams.put("searchSiteClass", searchSiteClass);
        String searchAccessClass = "all";
        httpParams.put("searchAccessClass", searchAccessClass);
        String maxResults = "10000";
        httpParams.put("maxResults", maxResults);
        String pageSize = "25";
        httpParams.put("pageSize", pageSize);

        // let the base class add its own parameters
        loadAccountCredentials(context, httpParams);

        m_SearchText = httpParams.get("searchText");
        // By this point the map must hold pageNum as integer text, otherwise Integer.valueOf
        // throws.
        m_PageNum = Integer.valueOf(httpParams.get("pageNum"));
    }
}
