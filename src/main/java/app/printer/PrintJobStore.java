/*
 * Print job storage backed by a content provider at the print_jobs URI from PrintJobUris. Writes
 * update the matching rows and insert a new row when none match. Reads turn a cursor into a list
 * through the inherited fromCursor. Filtered removal deletes both the rows and their cached
 * documents. When no URI is available, each method does nothing and the queries return an empty
 * list.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class PrintJobStore extends PrintJobTable implements JobUpdateListener {
  @Override
  protected final void update4(Context context, ContentValues values, String selection, String[] selectionArgs) {
    final Uri notesUri = PrintJobUris.getContentUri(context, "print_jobs");
    if (notesUri != null) {
      final int updatedRows = context.getContentResolver().update(notesUri, values, selection, selectionArgs);
      // No row matched the selection, so the values are inserted as a new row; a failed insert is
      // only logged.
      if (updatedRows == 0) {
        try {
          context.getContentResolver().insert(notesUri, values);
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  protected final ArrayList query5(Context context, AsyncTask task, String selection, String[] selectionArgs) {
    final ArrayList list = new ArrayList();

    final Uri notesUri = PrintJobUris.getContentUri(context, "print_jobs");
    if (notesUri != null) {
      final Cursor cursor = context.getContentResolver().query(notesUri, null, selection, selectionArgs, null);
      if (cursor != null) {
        fromCursor(cursor, task, list);
        cursor.close();
      }
    }

    return list;
  }

  @Override
  protected final ArrayList queryFiltered(Context context, String selection, String[] selectionArgs) {
    final ArrayList list = new ArrayList();

    final Uri notesUri = PrintJobUris.getContentUri(context, "print_jobs");
    if (notesUri != null) {
      final String[] projection = {"key_print_time", "key_document_path"};
      final Cursor cursor = context.getContentResolver().query(notesUri, projection, selection, selectionArgs, null);
      if (cursor != null) {
        // On an empty cursor isAfterLast is already true, so the loop body never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          list.add(cursor.getString(0));
          // Each matching row's cached document is removed before the rows themselves are deleted
          // below, while the print time from column 0 goes into the returned list.
          DocumentCleaner.deleteCachedFile(context, cursor.getString(1), true);
          cursor.moveToNext();
        }
        cursor.close();
      }

      context.getContentResolver().delete(notesUri, selection, selectionArgs);
    }

    return list;
  }
}
