/*
 * Gives read, insert-or-update, update and delete access to one SQLite table of printer records,
 * whose name each subclass returns from getTableName. Every method opens its own SollaVikDatabase
 * helper and runs one query or statement on that table. It then closes the cursor, database and
 * helper before returning, so nothing stays open between calls. The three write methods return
 * false or 0 when given a null context or activity.
 */
package app.printer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;

/**
 * <code>AbstractPrinterStore</code> provides data access to a printer record
 * table whose name is given by the subclass.
 */
public abstract class AbstractPrinterStore extends PrinterRecordTable implements PrinterSettingsStore {

    @Override
    public final ArrayList queryRecords(Context context, String whereClause, String[] whereArgs) {
        // Stays empty and is still returned when the database cannot be opened or no rows match.
        ArrayList<PONPrinterRecord> list = new ArrayList<PONPrinterRecord>();
        SollaVikDatabase dbHelper = new SollaVikDatabase(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (null != db) {
            // A null projection selects every column; whereClause with whereArgs filters the rows,
            // and a null clause reads the whole table.
            Cursor cursor = db.query(getTableName(), null, whereClause, whereArgs, null, null, null);
            if (null != cursor) {
                cursor.moveToFirst();
                while (false == cursor.isAfterLast()) {

                    // Columns are looked up by name on each row. Each record is built from a null
                    // first argument, the printer id and text, then the service name and URL.
                    String printerId = cursor.getString(cursor.getColumnIndex("printer_id"));
                    String printerName = cursor.getString(cursor.getColumnIndex("printer_text"));
                    String serviceId = cursor.getString(cursor.getColumnIndex("service_name"));
                    String serviceText = cursor.getString(cursor.getColumnIndex("service_url"));
                    list.add(new PONPrinterRecord(null, printerId, printerName, serviceId, serviceText));

                    cursor.moveToNext();
                }
                cursor.close();
            }
            db.close();
        }
        dbHelper.close();
        return list;
    }

    @Override
    public boolean insertOrUpdate(Context context, ContentValues values, String whereClause, String[] whereArgs) {
        boolean status = false;
        if (null != context) {
            SollaVikDatabase dbHelper = new SollaVikDatabase(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (null != db) {
                // update returns the number of rows changed, so zero means nothing matched and a
                // new row is inserted instead. Example: saving a printer whose id is not yet
                // stored updates 0 rows, then insert returns the new row id and status becomes
                // true. insert returns -1 on failure, which gives false.
                if (0 == db.update(getTableName(), values, whereClause, whereArgs)) {
                    // insert when no record was updated
                    status = db.insert(getTableName(), null, values) > 0;
                } else {
                    // One or more existing rows were changed, which counts as success without
                    // inserting.
                    status = true;
                }
                db.close();
            }
            dbHelper.close();
        }
        return status;
    }

    @Override
    public final int updateRecords(Activity activity, ContentValues values, String whereClause, String[] whereArgs) {
        int rowsAffected = 0;
        if (null != activity) {
            SollaVikDatabase dbHelper = new SollaVikDatabase(activity);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (null != db) {
                // Unlike insertOrUpdate, no row is added when nothing matches; the caller gets 0.
                rowsAffected = db.update(getTableName(), values, whereClause, whereArgs);
                db.close();
            }
            dbHelper.close();
        }
        return rowsAffected;

    }

    @Override
    public final int deleteRecords(final Context context, String whereClause, String[] whereArgs) {
        int rowsAffected = 0;
        if (null != context) {
            SollaVikDatabase dbHelper = new SollaVikDatabase(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (null != db) {
                // Returns the count of deleted rows; a null whereClause deletes every row of the
                // table.
                rowsAffected = db.delete(getTableName(), whereClause, whereArgs);
                db.close();
            }
            dbHelper.close();
        }
        return rowsAffected;
    }

    /**
     * Names the table that every method here reads and writes.
     */
    protected abstract String getTableName();
}
