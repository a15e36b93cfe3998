/*
 * Maps printer record storage onto a content provider. Each method resolves a content URI from the
 * subclass's table name through PrintJobUris and then calls the ContentResolver. When no URI
 * resolves, writes report false or zero rows and queries return an empty list. Queries turn the
 * four printer columns of each cursor row into a PONPrinterRecord.
 */
package app.printer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;

public abstract class ContentTable extends PrinterRecordTable implements PrinterSettingsStore {
  @Override
  public final boolean insertOrUpdate(Context context, ContentValues insertValues, String whereClause,
      String[] whereArgs) {
    boolean result = false;
    Uri updateUri = PrintJobUris.getContentUri(context, getTableName());
    if (updateUri != null) {
      // Update is tried first and the insert runs only when it touched zero rows, so the result is
      // true only for a successful insert and stays false when existing rows were updated.
      int uriRows = context.getContentResolver().update(updateUri, insertValues, whereClause, whereArgs);
      // insert only when no existing row was updated
      result = uriRows == 0 && context.getContentResolver().insert(updateUri, insertValues) != null;
    }
    return result;
  }

  @Override
  public final int updateRecords(Activity activity, ContentValues values, String whereClause, String[] whereArgs) {
    Uri updateUri = PrintJobUris.getContentUri(activity, getTableName());
    return updateUri != null ? activity.getContentResolver().update(updateUri, values, whereClause, whereArgs) : 0;
  }

  @Override
  public final int deleteRecords(Context context, String whereClause, String[] whereArgs) {
    Uri deleteUri = PrintJobUris.getContentUri(context, getTableName());
    return deleteUri != null ? context.getContentResolver().delete(deleteUri, whereClause, whereArgs) : 0;
  }

  @Override
  public final ArrayList queryRecords(Context context, String whereClause, String[] whereArgs) {
    ArrayList records = new ArrayList();
    Uri queryUri = PrintJobUris.getContentUri(context, getTableName());
    if (queryUri == null) return records;
    // Try-with-resources closes the cursor even when reading a row throws.
    try (final Cursor cursor = context.getContentResolver().query(queryUri, null, whereClause, whereArgs, null)) {
      if (cursor != null) {
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
          String printerId = cursor.getString(cursor.getColumnIndex("printer_id"));
          String printerText = cursor.getString(cursor.getColumnIndex("printer_text"));
          String serviceName = cursor.getString(cursor.getColumnIndex("service_name"));
          String serviceUrl = cursor.getString(cursor.getColumnIndex("service_url"));
          records.add(new PONPrinterRecord(null, printerId, printerText, serviceName, serviceUrl));
        }
      }
    } catch (IllegalStateException e) {
      // If reading the cursor throws IllegalStateException, the records already added are still
      // returned.
      e.printStackTrace();
    }
    return records;
  }

  /**
   * Subclasses supply the table name, which is the only input to URI resolution here.
   */
  protected abstract String getTableName();
}
