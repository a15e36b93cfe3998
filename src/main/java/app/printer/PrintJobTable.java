/*
 * Moves print-job rows to and from PONPrintJobInfo objects, whose attributes are a string map
 * keyed by PONPrintJobInfo.keys. Subclasses do the actual update, query and filtered-query work.
 * fromCursor fills a list the caller supplies, and save writes every key to the row that matches
 * both the print time and the document path. The query and delete methods build the same IN filter
 * over print-time ids. deleteByPrintTimes passes that filter to queryFiltered, cancels the
 * notification for each id that comes back, and returns how many ids there were.
 */
package app.printer;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class PrintJobTable
{
    protected abstract void update4(Context context, ContentValues values, String where, String[] args);
    protected abstract ArrayList<PONPrintJobInfo> query5(Context context, AsyncTask task, String where, String[] args);
    protected abstract ArrayList<String> queryFiltered(Context context, String where, String[] args);

    /**
     * Appends to results instead of returning a new list, so entries already in the list are kept.
     */
    public static void fromCursor(Cursor c, AsyncTask task, ArrayList<PONPrintJobInfo> results)
    {
        if(c == null) return;

        c.moveToFirst();

        // Indexes are cached per key once; a key missing from the cursor maps to -1.
        Map<String, Integer> colIndexes = new HashMap<String, Integer>();
        for(String key : PONPrintJobInfo.keys)
            colIndexes.put(key, c.getColumnIndex(key));

        // initialize objects from database
        while(!c.isAfterLast())
        {
            if(task != null && task.isCancelled()) break;

            // A SQLException while reading one row is printed and that row is skipped. The cursor
            // still advances to the next row.
            try
            {
                HashMap<String, String> attrs = new HashMap<String, String>();
                for(String key : PONPrintJobInfo.keys)
                {
                    String value = c.getString(colIndexes.get(key));
                    attrs.put(key, value);
                }

                PONPrintJobInfo pjInfo = new PONPrintJobInfo(attrs);
                results.add(pjInfo);
            }
            catch(SQLException ex){ ex.printStackTrace(); }

            c.moveToNext();
        }

        // The cursor is closed here whether the loop finished or was cancelled.
        c.close();
    }

    public final void save(Context context, PONPrintJobInfo pjInfo)
    {
        // collect data to insert into db table
        ContentValues values = new ContentValues();
        for(String key : PONPrintJobInfo.keys)
        {
            values.put(key, pjInfo.attributes.get(key));
        }

        // Print time and document path together identify the row, so two jobs with the same print
        // time but different paths stay separate.
        String where = "key_print_time = ? AND key_document_path = ? ";
        String[] args = new String[]{pjInfo.attributes.get("key_print_time"), pjInfo.attributes.get("key_document_path")};
        update4(context, values, where, args);
    }

    /**
     * Trace: for three ids the loop appends two ", ? " pieces, giving "key_print_time IN ( ? , ? ,
     * ? ) " with one placeholder per id. A null or empty array leaves both the filter and the args
     * null.
     */
    public final ArrayList<PONPrintJobInfo> queryByPrintTimes(Context context, AsyncTask task, String[] entryIds)
    {
        String where = null;
        String[] args = null;
        if(entryIds != null && entryIds.length > 0)
        {
            int length = entryIds.length;

            StringBuilder sb = new StringBuilder();
            where = "key_print_time IN ( ? ";
            for(int sId = 0; sId < length - 1; ++sId)
                sb.append(", ? ");

            where += sb.append(") ").toString();
            args = entryIds;
        }

        return query5(context, task, where, args);
    }

    public final int deleteByPrintTimes(Context context, String[] entryIds)
    {
        String where = null;
        String[] args = null;
        if(entryIds != null && entryIds.length > 0)
        {
            int length = entryIds.length;

            StringBuilder sb = new StringBuilder();
            where = "key_print_time IN ( ? ";
            for(int sId = 0; sId < length - 1; ++sId)
                sb.append(", ? ");

            where += sb.append(") ").toString();
            args = entryIds;
        }

        // Each id returned is turned into a notification id by PrintJobNotifier.parseTimestamp
        // before it is cancelled.
        ArrayList<String> oldIds = queryFiltered(context, where, args);

        // cancel the notification of each returned job
        for(String oldId : oldIds)
        {
            ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(PrintJobNotifier.parseTimestamp(oldId));
        }

        // The count is the number of ids queryFiltered returned.
        return oldIds.size();
    }
}
