/*
 * Reads, writes and deletes rows of the print_services table through a new SollaVikDatabase helper
 * on each call, and closes the database and the helper before returning. query2 returns an empty
 * list and store does nothing when the context is null. deleteServices also removes the matching
 * account_service_link rows.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class PrintServiceStore2 extends ServiceInfoTable implements ServiceInfoDao {

    @Override
    protected final ArrayList query2(Context context, AsyncTask task, String selection, String[] args) {
        ArrayList results = new ArrayList();
        if (context != null) {
            SollaVikDatabase helper = new SollaVikDatabase(context);
            SQLiteDatabase database = helper.getWritableDatabase();
            if (database != null) {
                // All columns are returned; fromCursor converts the cursor, and also receives the
                // task, before the database is closed.
                results = fromCursor(database.query("print_services", null, selection, args, null, null, null), task);
                database.close();
            }
            helper.close();
        }
        return results;
    }

    @Override
    protected final void store(Context context, ContentValues values, String selection, String[] args, boolean isNew) {
        if (context != null) {
            SollaVikDatabase helper = new SollaVikDatabase(context);
            SQLiteDatabase database = helper.getWritableDatabase();
            if (database != null) {
                if (isNew) {
                    // insertOrThrow raises SQLException if the insert fails; the update path
                    // changes only the rows that match selection and args.
                    database.insertOrThrow("print_services", null, values);
                } else {
                    database.update("print_services", values, selection, args);
                }
                database.close();
            }
            helper.close();
        }
    }

    @Override
    public final int deleteServices(Context context, String[] resourceIDs) {
        // Only the number of print_services rows removed is returned; deleted link rows are not
        // counted.
        int changes = 0;

        SollaVikDatabase helper = new SollaVikDatabase(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database != null) {
            String selection = null;
            String[] whereArgs = null;
            // account links are removed before the services themselves
            if (resourceIDs != null && resourceIDs.length > 0) {
                // One placeholder per id: three ids give "service_ext_id IN ( ? , ? , ? )" with
                // the ids as arguments. A null or empty array leaves selection null, which deletes
                // every row in both tables.
                StringBuilder sb = new StringBuilder();
                sb.append("service_ext_id");
                sb.append(" IN ( ? ");
                for (int i = 0; i < resourceIDs.length - 1; i++) {
                    sb.append(", ? ");
                }
                sb.append(")");
                selection = sb.toString();
                whereArgs = resourceIDs;
            }
            database.delete("account_service_link", selection, whereArgs);

            if (resourceIDs != null && resourceIDs.length > 0) {
                // Service rows are matched on _id, using the same ids and the same placeholder
                // pattern.
                StringBuilder sb = new StringBuilder();

                sb.append("_id");
                sb.append(" IN ( ? ");
                for (int i = 0; i < resourceIDs.length - 1; i++) {
                    sb.append(", ? ");
                }
                sb.append(")");
                selection = sb.toString();
                whereArgs = resourceIDs;
            }

            changes = database.delete("print_services", selection, whereArgs);
            database.close();
        }
        helper.close();

        return changes;
    }
}
