/*
 * Stores the selected printer: insertOrUpdate wipes the selected_printer table and then inserts
 * the given values, so at most one row remains.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class SelectedPrinterStore extends AbstractPrinterStore {

    @Override
    protected final String getTableName() {
        return "selected_printer";
    }

    @Override
    public final boolean insertOrUpdate(Context context, ContentValues match, String where, String[] query) {
        boolean replaced = false;
        if (context != null) {
            final SQLiteDatabase db;
            SollaVikDatabase databaseHandler = new SollaVikDatabase(context);
            if ((db = databaseHandler.getWritableDatabase()) != null) {
                // Every row is deleted regardless of the where and query arguments, so only the
                // new row can be left in the table.
                db.delete("selected_printer", null, null);

                try {
                    // insertOrThrow returns the new row id. A constraint failure is caught, so the
                    // method returns false and leaves the table empty.
                    replaced = db.insertOrThrow("selected_printer", null, match) > 0;
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }

                db.close();
            }
            databaseHandler.close();
        }
        return replaced;
    }
}
