/*
 * Reads, writes and deletes print service records through the print_services content URI, which
 * PrintJobUris resolves from the context. Queries turn the returned cursor into a list with the
 * inherited fromCursor, passing the task along. Deletes also clear rows behind the
 * account_service_link URI. When the context or a needed URI is null, a method does nothing and
 * returns an empty list or zero.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class PrintServiceStore extends ServiceInfoTable implements ServiceInfoDao {

    @Override
    protected final ArrayList query2(Context context, AsyncTask task,
                                    String cond, String[] params) {

        // Starts empty, so a null context, URI or cursor yields an empty list rather than null.
        ArrayList result = new ArrayList<>();
        if (context != null) {
            Uri uri = PrintJobUris.getContentUri(context, "print_services");
            if (uri != null) {
                Cursor cursor = context.getContentResolver().query(uri, null, cond, params, null);
                if (cursor != null) {
                    result = fromCursor(cursor, task);
                    // The cursor is closed only after fromCursor has finished reading it.
                    cursor.close();
                }
            }
        }
        return result;
    }

    @Override
    public final int deleteServices(Context context, String[] exclude) {
        int count = 0;
        if (context != null) {
            Uri uri = PrintJobUris.getContentUri(context, "print_services");
            Uri linkUri = PrintJobUris.getContentUri(context, "account_service_link");
            if (uri != null && linkUri != null) {
                String cond = null;
                // When ids are given, only rows whose _id matches one of them are deleted. When
                // the array is null or empty, every row in both tables is deleted.
                if (exclude != null && exclude.length != 0) {
                    // one "?" placeholder per id
                    StringBuilder buf = new StringBuilder();
                    // One placeholder is written first, then one ", ? " for each further id. For
                    // three ids this gives "_id IN ( ? , ? , ? ) ".
                    buf.append("_id").append(" IN ( ? ");
                    for (int i = 0; i < exclude.length - 1; i++) {
                        buf.append(", ? ");
                    }
                    cond = buf.append(") ").toString();
                    count = context.getContentResolver().delete(uri, cond, exclude);

                    buf = new StringBuilder();
                    // The same id values are matched against the service_ext_id column of the link
                    // table.
                    buf.append("service_ext_id").append(" IN ( ? ");
                    for (int i = 0; i < exclude.length - 1; i++) {
                        buf.append(", ? ");
                    }
                    cond = buf.append(") ").toString();
                    context.getContentResolver().delete(linkUri, cond, exclude);
                } else {
                    context.getContentResolver().delete(uri, null, null);
                    context.getContentResolver().delete(linkUri, null, null);
                }
            }
        }
        // Only the count from print_services is returned; the link-table deletes are not counted.
        return count;
    }

    @Override
    protected final void store(Context context, ContentValues values,
                               String cond, String[] params, boolean insert) {

        if (context != null) {
            Uri uri = PrintJobUris.getContentUri(context, "print_services");
            if (uri != null) {
                // Insert ignores cond and params, while update applies the values only to rows
                // matching cond.
                if (insert) {
                    context.getContentResolver().insert(uri, values);
                } else {
                    context.getContentResolver().update(uri, values, cond, params);
                }
            }
        }

    }
}
