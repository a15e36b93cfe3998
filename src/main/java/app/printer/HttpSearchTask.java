/*
 * Runs a paged keyword search against an HTTP service and publishes the returned items. search
 * builds the first URL from the folder, the comma-joined extensions, the keyword, a page size of
 * 50 and offset 0. It then loops: send the request with parameters from HttpHelper, parse the JSON
 * into an ItemCollection, publish the entries, and build the URL for the next offset. The loop
 * ends on cancellation, when the total count is covered, or on a response that fails to parse.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class HttpSearchTask extends SearchTask<BaseItem> {
    public HttpSearchTask(Activity activity, PrinterJobLauncher listener, BaseBrowserFragment fragment, String taskKey) {
        super(activity, listener, fragment, taskKey);
    }

    /**
     * generate URLs for https search
     */
    @Override
    protected final int search(Context context, String folder,
            String keyword, HashSet selectedFields, Locale locale) {
        // initialize variables
        int numFiles = 0;
        String firstUrl = HttpHelper.buildUrl(folder, joinExtensions(selectedFields),
                keyword, "50", "0");
        HashMap<String, String> params = HttpHelper.createParams(context);
        // Without request parameters the search ends at once with 0, which the base task reports
        // as success.
        if (params == null) {
            return numFiles;
        }

        // convert http response
        String url = null;
        Converter converter = new ConverterBuilder().build();
        ItemCollection ic;
        do {
            // set the url
            if (url != null && !url.isEmpty()) {
                // Every request after the first uses the URL built for the next page; the same map
                // is reused and its URL entry overwritten.
                params.put("key_http_url", url);
            } else {
                params.put("key_http_url", firstUrl);
            }

            // convert string to item collection
            HeaderRequest req = new HeaderRequest(params);
            String response = req.sendRequest(this, HttpHelper.getRequestSpec(context));
            ic = converter.fromJson(response, ItemCollection.class);
            if (ic == null) {
                // A null parse result aborts paging and is reported as a failure.
                return -1;
            }

            // send items
            if (ic.entries != null) {
                for (BaseItem item : ic.entries) {
                    if (isCancelled()) {
                        break;
                    }
                    // Non-file items, such as folders, are always published; files are published
                    // only when the name has a selected extension.
                    if (!"file".equalsIgnoreCase(item.type)
                            || FileUtils.hasExtensionIn(item.name, selectedFields)) {
                        publishProgress(item);
                    }
                }
            }
            // numFiles holds the current page offset; with totalCount 120, offsets go 0, then 50
            // (120 > 50), then 100 (120 > 100), and 120 > 150 fails, so three pages are fetched.
            if (ic.totalCount > numFiles + 50) {
                numFiles += 50;
                url = HttpHelper.buildUrl(folder, joinExtensions(selectedFields),
                        keyword, "50", String.valueOf(numFiles));
            } else {
                url = null;
            }
        } while (!isCancelled() && url != null && !url.isEmpty());

        // The offset is not returned; any run that gets here reports 0.
        return 0;
    } // end method

    /**
     * Joins extensions into a comma list without leading dots and skips empty entries, e.g.
     * {".pdf", "txt", ""} gives "pdf,txt" in the set's iteration order.
     */
    private static String joinExtensions(HashSet<String> extensions) {
        StringBuilder sb = new StringBuilder();
        for (String ext : extensions) {
            if (ext.startsWith(".")) {
                sb.append(ext.substring(1)).append(",");
            } else if (!ext.isEmpty()) {
                sb.append(ext).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

} // end class
