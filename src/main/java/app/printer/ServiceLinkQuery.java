/*
 * Looks up links between account and service external ids. getServiceExtIds and getAccountExtIds
 * each select a single column filtered by the other id and hand the query to a subclass's
 * queryIds, passing a null task. collectIds turns a result cursor into a list of int ids.
 */
package app.printer;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public abstract class ServiceLinkQuery {

    protected abstract ArrayList queryIds(Context context, PrinterSyncTask printJobTask, String[] selectColumns, String whereClause, String[] whereArgs);

    public final ArrayList getServiceExtIds(Context context, String accountExtId) {
        String[] columns = new String[] {"service_ext_id"};
        String whereClause = "account_ext_id = ? ";
        String[] whereArgs = new String[] {accountExtId};
        return queryIds(context, null, columns, whereClause, whereArgs);
    }

    public final ArrayList getAccountExtIds(Context context, String serviceExtId) {
        String[] columns = new String[]{"account_ext_id"};
        String whereClause = "service_ext_id = ? ";
        String[] whereArgs = new String[]{serviceExtId};
        return queryIds(context, null, columns, whereClause, whereArgs);
    }

    // Collects the int ids of the first column, stopping once the task is cancelled. Closes the cursor.
    public static ArrayList collectIds(Cursor cursor, PrinterSyncTask syncTask) {
        ArrayList idList = new ArrayList();
        if (cursor != null) {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Cancellation is checked before each row; rows already read are kept and the
                // cursor is still closed.
                if (syncTask != null && syncTask.isCancelled()) {
                    break;
                }
                // Only column 0 is read, as an int, and boxed into the raw list.
                int id = cursor.getInt(0);
                idList.add(id);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return idList;
    }
}
