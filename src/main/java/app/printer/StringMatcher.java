package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;

/**
 * Comparisons of the stored printer and service keys.
 */
public final class StringMatcher {

    private StringMatcher() {
    }

    /**
     * The ids of the printers a printer submits its jobs to (its comma-separated
     * key_submit_job_printer), which are its parents.
     */
    public static String[] buildKey(PONPrinterRecord record) {
        ArrayList<String> ids = new ArrayList<String>();
        String list = record.printer != null ? record.printer.attributes.get("key_submit_job_printer") : null;
        if (list != null) {
            for (String id : list.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids.toArray(new String[ids.size()]);
    }

    /**
     * True for the same service URL, ignoring case and a trailing slash.
     */
    public static boolean matches(String url, String other) {
        if (url == null || other == null) {
            return url == other;
        }
        return trim(url).equalsIgnoreCase(trim(other));
    }

    private static String trim(String url) {
        String s = url.trim();
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }
}
