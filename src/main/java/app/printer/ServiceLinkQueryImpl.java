/*
 * Reads and rewrites the account-to-service link rows through the content provider URI that
 * PrintJobUris gives for "account_service_link". queryIds runs the caller's projection and
 * selection on that URI and hands the cursor and task to collectIds. replaceLinks can drop an
 * account's links and then attaches each given service to that account. When no URI resolves,
 * queryIds returns an empty list and replaceLinks does nothing.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The account-to-service links in the plug-in app's content provider; the twin of
 * AccountServiceLinks. With no provider URI nothing is read or written.
 */
public final class ServiceLinkQueryImpl extends ServiceLinkQuery implements AccountServiceStore {

    @Override
    protected final ArrayList queryIds(Context context, PrinterSyncTask task, String[] select, String where, String[] args) {
        Uri uri = PrintJobUris.getContentUri(context, "account_service_link");
        if (uri == null) {
            return new ArrayList();
        }
        Cursor cursor = context.getContentResolver().query(uri, select, where, args, null);
        return collectIds(cursor, task);
    }

    @Override
    public final void replaceLinks(Context context, Integer accountExtId, List<Integer> serviceExtIds, boolean clearOldLinks) {
        Uri uri = PrintJobUris.getContentUri(context, "account_service_link");
        if (uri == null) {
            return;
        }
        if (clearOldLinks) {
            context.getContentResolver().delete(uri, "account_ext_id = ? ", new String[]{String.valueOf(accountExtId)});
        }
        if (serviceExtIds != null) {
            for (Integer serviceExtId : serviceExtIds) {
                // Each service's existing link is deleted before the insert, so the service stays
                // linked only to this account: linking service 7 to account 3 removes its link to
                // account 2, and a repeated id still leaves one row.
                context.getContentResolver().delete(uri, "service_ext_id = ? ", new String[]{String.valueOf(serviceExtId)});
                ContentValues link = new ContentValues();
                link.put("account_ext_id", accountExtId);
                link.put("service_ext_id", serviceExtId);
                context.getContentResolver().insert(uri, link);
            }
        }
    }
}
