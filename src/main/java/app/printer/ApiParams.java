/*
 * Holds a fixed, ordered list of request parameter names, filled once by the static initializer
 * when the class is first loaded, and readable by any code through the public field.
 */
package app.printer;

import java.util.ArrayList;

public final class ApiParams {

    /**
     * Being an ArrayList, it keeps the names in the order they are added below, so index positions
     * and iteration order follow that order; nothing here stops duplicates or later changes to the
     * list.
     */
    public static final ArrayList<String> parameterNames = new ArrayList<>();

    static {
        // The static block runs once, before the class is first used, so the list is already fully
        // populated whenever it is read.
        parameterNames.add("ponAPIfunc");
        parameterNames.add("clientAPIver");
        parameterNames.add("clientSWKey");
        parameterNames.add("clientSWName");
        parameterNames.add("clientSWVer");
        parameterNames.add("siteUID");
        parameterNames.add("siteAuth");
        parameterNames.add("userUID");
        parameterNames.add("userEmail");
        parameterNames.add("userPassword");
        parameterNames.add("searchHidden");
        parameterNames.add("searchType");
        parameterNames.add("searchText");
        parameterNames.add("searchCompany");
        parameterNames.add("searchStreet");
        parameterNames.add("searchCity");
        parameterNames.add("geoLocation");
        parameterNames.add("searchExtUID");
        parameterNames.add("searchSiteStatus");
        parameterNames.add("geoProximity");
        parameterNames.add("geoProximityUnits");
        parameterNames.add("calcDistanceFrom");
        parameterNames.add("calcDistanceUnits");
        parameterNames.add("searchSubmitType");
        parameterNames.add("searchSiteClass");
        parameterNames.add("searchAccessClass");
        parameterNames.add("searchCountry");
        parameterNames.add("searchState");
        parameterNames.add("searchColor");
        parameterNames.add("searchNetwork");
        parameterNames.add("searchBrand");
        parameterNames.add("searchManufacturer");
        parameterNames.add("searchOnline");
        parameterNames.add("searchPrinterNum");
        parameterNames.add("searchSiteNum");
        parameterNames.add("searchServiceID");
        parameterNames.add("searchLocationType");
        parameterNames.add("searchAddress");
        parameterNames.add("searchRelease");
        parameterNames.add("searchSizeNum");
        parameterNames.add("reportDetail");
        parameterNames.add("authData");
        parameterNames.add("maxResults");
        parameterNames.add("pageNum");
        parameterNames.add("pageSize");
        // userLang and userLanguage are two separate entries, so both names appear in the list.
        parameterNames.add("userLang");
        parameterNames.add("userLanguage");
        parameterNames.add("showChildren");
        parameterNames.add("searchParentNum");
    }
}
