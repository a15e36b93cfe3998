/*
 * Stores, queries and deletes rows of the print_services_query table. Each call opens its own
 * database helper and closes both the database and the helper before returning. A null context
 * makes every operation a no-op: insert writes nothing, query returns an empty list and delete
 * returns 0.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class PrintServiceQueryStore extends ConnectionLogTable implements QueryStore {

    @Override
    protected void insert2(Context context, ContentValues values) {
        if (context != null) {
            SollaVikDatabase db = new SollaVikDatabase(context);
            SQLiteDatabase database = db.getWritableDatabase();
            if (database != null) {
                // insertOrThrow raises SQLException if the row cannot be written, rather than
                // returning -1.
                database.insertOrThrow("print_services_query", null, values);
                database.close();
            }
            db.close();
        }
    }

    @Override
    protected ArrayList query3(Context context, AsyncTask task, String scope, String[] user) {
        ArrayList data = new ArrayList();
        if (context != null) {
            SollaVikDatabase db = new SollaVikDatabase(context);
            SQLiteDatabase database = db.getWritableDatabase();
            if (database != null) {
                // scope and user are the selection clause and its arguments; a null scope selects
                // every row. fromCursor turns the cursor into the returned list, and the task is
                // passed along to it.
                Cursor cursor = database.query("print_services_query", null, scope, user, null, null, null);
                data = fromCursor(cursor, task);
                database.close();
            }
            db.close();
        }
        return data;
    }

    @Override
    protected int delete2(Context context, String scope, String[] user) {
        int affected = 0;
        if (context != null) {
            SollaVikDatabase db = new SollaVikDatabase(context);
            SQLiteDatabase database = db.getWritableDatabase();
            if (database != null) {

                // As with SQLiteDatabase.delete, a null scope removes every row, and the returned
                // count is the number of rows deleted.
                affected = database.delete("print_services_query", scope, user);
                database.close();
            }
            db.close();
        }
        return affected;
    }
}
