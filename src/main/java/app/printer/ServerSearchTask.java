/*
 * Runs a keyword search against a cloud drive service and publishes each returned item whose name
 * has a selected extension. search builds the first URL from the keyword alone. It then follows
 * each response's nextLink until there is none or the task is cancelled. Requests carry
 * authorisation parameters and a token-refresh callback from the helper class.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class ServerSearchTask extends SearchTask<DriveItem> {
    /**
     * Constructor
     */
    public ServerSearchTask(Activity activity, FolderTaskLauncher folderTaskSender, BaseBrowserFragment fragment, String taskKey) {
        super(activity, folderTaskSender, fragment, taskKey);
    }

    /**
     * generate URLs for https search
     */
    @Override
    protected final int search(Context context, String folder,
            String keyword, HashSet selectedFields, Locale locale) {
        // initialize variables
        String firstUrl = OneDriveUtils.buildSearchUrl(keyword);

        // prepare HTTP Request Header parameters
        HashMap<String, String> params = OneDriveUtils.getAuthParams(context);

        if (params == null) {
            // Missing auth parameters end the search with 0, which the base task reports as
            // success.
            return 0;
        }

        // convert http response
        String url = null;
        Converter converter = new ConverterBuilder().build();
        ItemListResponse itemList;
        do {
            // set the url
            if (url != null && !url.isEmpty()) {
                params.put("key_http_url", url);
            } else {
                params.put("key_http_url", firstUrl);
            }

            // convert string to item collection
            HeaderRequest req = new HeaderRequest(params);
            String response = req.sendRequest(this, OneDriveUtils.createRefreshCallback(context));
            itemList = converter.fromJson(response, ItemListResponse.class);
            if (itemList == null) {
                // An unparseable response aborts paging with -1, which is reported as a failure.
                return -1;
            }

            // send items
            for (DriveItem item : itemList.value) {
                if (isCancelled()) {
                    break;
                }
                if (FileUtils.hasExtensionIn(item.name, selectedFields)) {
                    publishProgress(item);
                }
            }
            // The service supplies the next page's URL, and a null or empty link ends the loop.
            url = itemList.nextLink;
        } while (!isCancelled() && url != null && !url.isEmpty());

        // Every run that gets here returns 0, including one stopped by cancellation.
        return 0;
    } // end method

} // end class
