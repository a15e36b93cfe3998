package common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers for the URLs the app handles: service URLs, deep-link queries and web pages.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Splits a URL into its scheme flag, host and path.
     *
     * @param url      for example "https://print.example:8443/svc/DocAPI"; null counts as ""
     * @param hostOnly true leaves the port out of the host part
     * @return {"true" for https else "false", host (with ":port" unless hostOnly), path or ""}
     */
    public static String[] splitUrl(String url, boolean hostOnly) {
        String s = url == null ? "" : url.trim();
        boolean secure = s.regionMatches(true, 0, "https://", 0, 8);
        int start = s.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int slash = s.indexOf('/', start);
        String host = slash < 0 ? s.substring(start) : s.substring(start, slash);
        String path = slash < 0 ? "" : s.substring(slash);
        if (hostOnly) {
            int colon = host.lastIndexOf(':');
            if (colon > host.lastIndexOf(']')) {
                host = host.substring(0, colon);
            }
        }
        return new String[]{String.valueOf(secure), host, path};
    }

    /**
     * Reads the query of a URL ("...?surl=...&pid=7") into a map of decoded names and values. A
     * URL without a query gives an empty map; a name without "=" maps to "".
     */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (url == null || url.indexOf('?') < 0) {
            return map;
        }
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(name), decode(value));
        }
        return map;
    }

    /**
     * The key a web page is known by (bookmarks): the URL with scheme and host in lower case,
     * without its fragment and trailing slashes. Null gives "".
     */
    public static String normalize(String url) {
        if (url == null) {
            return "";
        }
        String s = url.trim();
        int hash = s.indexOf('#');
        if (hash >= 0) {
            s = s.substring(0, hash);
        }
        int start = s.indexOf("://");
        int end = start < 0 ? 0 : s.indexOf('/', start + 3);
        if (start >= 0) {
            end = end < 0 ? s.length() : end;
            s = s.substring(0, end).toLowerCase(Locale.US) + s.substring(end);
        }
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * A short title for a web page job: the host of the URL, or the URL itself when it has none.
     */
    public static String getTitle(String url) {
        String host = splitUrl(url, true)[1];
        return host.isEmpty() ? (url == null ? "" : url.trim()) : host;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
