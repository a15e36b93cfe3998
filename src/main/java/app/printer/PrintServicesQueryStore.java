/*
 * Adds, lists and removes rows behind the print_services_query content URI, which PrintJobUris
 * resolves for the context. Queries convert the cursor into a list with the inherited fromCursor
 * and the given task. Deletes pass the condition straight through and return the provider's row
 * count. A null context or URI makes each call a no-op, returning nothing, an empty list or zero.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class PrintServicesQueryStore extends ConnectionLogTable implements QueryStore {

    @Override
    protected final void insert2(Context context, ContentValues values) {
        if (context != null) {
            Uri uri = PrintJobUris.getContentUri(context, "print_services_query");
            if (uri != null) {
                context.getContentResolver().insert(uri, values);
            }
        }
    }

    @Override
    protected final ArrayList query3(Context context, AsyncTask task,
                                    String cond, String[] params) {

        ArrayList result = new ArrayList<>();
        if (context != null) {
            Uri uri = PrintJobUris.getContentUri(context, "print_services_query");
            if (uri != null) {
                Cursor cursor = context.getContentResolver().query(uri, null, cond, params, null);
                // A null cursor leaves the empty list as the result.
                if (cursor != null) {
                    result = fromCursor(cursor, task);
                    cursor.close();
                }
            }
        }

        return result;
    }

    @Override
    protected final int delete2(Context context, String cond, String[] params) {
        int count = 0;
        if (context != null) {
            Uri uri = PrintJobUris.getContentUri(context, "print_services_query");
            if (uri != null) {
                count = context.getContentResolver().delete(uri, cond, params);
            }
        }
        return count;
    }
}
