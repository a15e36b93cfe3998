/*
 * Builds content-provider URIs for the app's tables under a provider authority that setAuthority
 * sets. getContentUri maps each known table name to the path segment for that table. An unknown
 * name, a null table or a null context gives null.
 */
package app.printer;

import android.content.Context;
import android.net.Uri;

public final class PrintJobUris {
    /**
     * Shared static state: until setAuthority runs, URIs are built with an empty authority, so it
     * needs to be called before any URI is requested.
     */
    private static String authority = "";

    public static void setAuthority(String providerAuthority) {
        authority = providerAuthority;
    }

    public static Uri getAppStatusUri() {
        return Uri.parse("content://" + authority + "/appStatus");
    }

    public static Uri getContentUri(Context context, String table) {
        Uri contentUri = null;

        if (context != null && table != null) {
            // Table names differ from the path segments; e.g. "selected_printer" maps to
            // /defaultPrinters and "account_service_link" maps to /asLinks. The context is only
            // checked for null.
            if ("printjob_printers".equals(table)) {
                contentUri = Uri.parse("content://" + authority + "/PrintJobPrinters");
            } else if ("saved_printers".equals(table)) {
                contentUri = Uri.parse("content://" + authority + "/savedPrinters");
            } else if ("print_jobs".equals(table)) {
                contentUri = Uri.parse("content://" + authority + "/printJobs");
            } else if ("accounts".equals(table)) {
                contentUri = Uri.parse("content://" + authority + "/accounts");
            } else if ("print_services".equals(table)) {
                contentUri = Uri.parse("content://" + authority + "/services");
            } else if ("print_services_query".equals(table)) {
                contentUri = Uri.parse("content://" + authority + "/serviceQuery");
            } else if ("account_service_link".equals(table)) {
                contentUri = Uri.parse("content://" + authority + "/asLinks");
            } else if ("selected_printer".equals(table)) {
                contentUri = Uri.parse("content://" + authority + "/defaultPrinters");
            } else if ("parent_printers".equals(table)) {
                contentUri = Uri.parse("content://" + authority + "/parentPrinters");
            }
        }

        return contentUri;
    }
}
