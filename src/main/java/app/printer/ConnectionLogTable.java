/*
 * Maps connection-log rows between cursors, ContentValues and CachedEntry objects, and leaves the
 * storage work to subclasses through insert2, query3 and delete2. fromCursor turns a cursor into a
 * list of entries and closes the cursor. save packs an entry's fields into column values for
 * insert2. getByTarget and deleteByTarget build a filter on the target column and pass it to the
 * subclass.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

public abstract class ConnectionLogTable
{
    protected abstract void insert2(Context context, ContentValues values);
    protected abstract ArrayList<CachedEntry> query3(Context context, AsyncTask task, String where, String[] args);
    protected abstract int delete2(Context context, String where, String[] args);

    /**
     * A null cursor yields an empty list. A cancelled task ends the loop early, and the rows read
     * so far are still returned. Column indexes are looked up once, before the loop starts.
     */
    public static ArrayList<CachedEntry> fromCursor(Cursor c, AsyncTask task)
    {
        ArrayList<CachedEntry> results = new ArrayList<CachedEntry>();
        if(c == null) return results;

        // On an empty cursor isAfterLast is already true, so the loop body never runs and an empty
        // list comes back.
        c.moveToFirst();

        int idIdx = c.getColumnIndex("_id");
        int connectedIdx = c.getColumnIndex("connected");
        int connectionTimeIdx = c.getColumnIndex("connection_time");
        int locationIdx = c.getColumnIndex("location");
        int printerCountIdx = c.getColumnIndex("printer_count");
        int targetIdx = c.getColumnIndex("target");
        int timeIdx = c.getColumnIndex("time");
        int usingWifiIdx = c.getColumnIndex("using_wifi");

        while(!c.isAfterLast())
        {
            if(task != null && task.isCancelled()) break;

            int id = c.getInt(idIdx);
            String connected = c.getString(connectedIdx);
            String connectionTime = c.getString(connectionTimeIdx);
            String location = c.getString(locationIdx);
            int printerCount = c.getInt(printerCountIdx);
            String target = c.getString(targetIdx);
            String time = c.getString(timeIdx);
            String usingWifi = c.getString(usingWifiIdx);

            // The constructor takes location, target and time before connected and connectionTime,
            // which is not the order the columns are read in, so keep the arguments matched by
            // name.
            CachedEntry item = new CachedEntry(id, location, target, time, connected, connectionTime, printerCount, usingWifi);
            results.add(item);

            c.moveToNext();
        }

        // The cursor is closed here even after a cancel, so callers must not use it again.
        c.close();
        return results;
    }

    public final void save(Context context, CachedEntry entry)
    {
        // The entry's id is not written, only the seven data columns.
        ContentValues values = new ContentValues();
        values.put("time", entry.time);
        values.put("location", entry.location);
        values.put("connected", entry.connected);
        values.put("connection_time", entry.connectionTime);
        values.put("target", entry.target);
        values.put("using_wifi", entry.usingWifi);
        values.put("printer_count", entry.printerCount);

        insert2(context, values);
    }

    public final ArrayList<CachedEntry> getByTarget(Context context, AsyncTask task, String target)
    {
        return query3(context, task, "target = ? ", new String[]{target});
    }

    public final int deleteByTarget(Context context, String target)
    {
        // A null target sends a null filter and null args to delete2, while getByTarget always
        // sends the target as its single argument.
        String where = null;
        String[] args = null;
        if(target != null)
        {
            where = "target = ? ";
            args = new String[]{target};
        }

        return delete2(context, where, args);
    }
}
