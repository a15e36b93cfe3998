/*
 * Maintains the account_service_link table, which pairs account ids with service ids. Each call
 * opens a fresh SollaVikDatabase helper and closes it before returning. replaceLinks writes the
 * pairs for one account, optionally deleting that account's existing rows first. queryIds runs a
 * query on the same table and passes the cursor, with a matcher, to the inherited collectIds to
 * build its result list.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class AccountServiceLinks extends ServiceLinkQuery implements AccountServiceStore {

    @Override
    public final void replaceLinks(Context context, Integer accountExtId, List<Integer> serviceExtIds, boolean clearOldLinks) {
        if (context != null) {
            final SQLiteDatabase db;
            SollaVikDatabase databaseHandler = new SollaVikDatabase(context);
            if ((db = databaseHandler.getReadableDatabase()) != null) {
                // Clearing runs before the loop, so with clearOldLinks true the account ends up
                // linked to exactly the listed services and none of its earlier ones.
                if (clearOldLinks) {
                    db.delete("account_service_link", "account_ext_id = ? ", new String[] { String.valueOf(accountExtId) });
                }

                if (serviceExtIds != null && !serviceExtIds.isEmpty()) {
                    for (Integer serviceExtId : serviceExtIds) {
                        // A listed service loses its rows for any account before the new pair is
                        // inserted; e.g. linking service 7 to account 2 removes an existing 7→1
                        // row.
                        db.delete("account_service_link", "service_ext_id = ? ", new String[] { String.valueOf(serviceExtId) });

                        ContentValues links = new ContentValues();
                        links.put("account_ext_id", accountExtId);
                        links.put("service_ext_id", serviceExtId);
                        db.insert("account_service_link", null, links);
                    }
                }

                db.close();
            }
            databaseHandler.close();
        }
    }

    @Override
    protected final ArrayList queryIds(Context context, PrinterSyncTask matcher, String[] select, String where, String[] query) {
        ArrayList serviceAccounts = new ArrayList();
        Cursor linkCursor;
        final SQLiteDatabase db;
        SollaVikDatabase databaseHandler = new SollaVikDatabase(context);

        if ((db = databaseHandler.getReadableDatabase()) != null) {
            linkCursor = db.query("account_service_link", select,  where, query, null, null, null);
            // If the database cannot be opened, the empty list created above is returned instead.
            serviceAccounts = super.collectIds(linkCursor, matcher);
            db.close();
        }
        databaseHandler.close();
        return serviceAccounts;
    }
}
