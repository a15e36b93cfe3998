/*
 * Converts service rows to PONServiceInfo objects and back, and leaves the query and store
 * operations to subclasses. Lookups go through query2. getByUrl loads every row and keeps those
 * whose URL StringMatcher accepts. getBySource turns a ServiceQuery value into a set of source
 * codes for an IN filter. save first clears is_enabled on all rows when the service being saved is
 * enabled, then inserts or updates that service and reads it back by its URL.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ServiceInfoTable
{
    protected abstract ArrayList<PONServiceInfo> query2(Context context, AsyncTask task, String where, String[] args);
    protected abstract void store(Context context, ContentValues values, String where, String[] args, boolean insert);

    /**
     * A null cursor gives an empty list. A cancelled task stops the loop and returns the partial
     * list, and the cursor is closed once the loop ends.
     */
    public static ArrayList<PONServiceInfo> fromCursor(Cursor c, AsyncTask task)
    {
        ArrayList<PONServiceInfo> results = new ArrayList<PONServiceInfo>();
        if(c == null) return results;

        c.moveToFirst();

        int idIdx = c.getColumnIndex("_id");
        int urlIdx = c.getColumnIndex("url");
        int kindIdx = c.getColumnIndex("source");
        int nameIdx = c.getColumnIndex("name");
        int enabledIdx = c.getColumnIndex("is_enabled");
        int visibleIdx = c.getColumnIndex("is_reachable");
        int sortIdx = c.getColumnIndex("rate");
        int typeIdx = c.getColumnIndex("type");
        int uuidIdx = c.getColumnIndex("id");
        int flagsIdx = c.getColumnIndex("int_ext_1");
        int optionsIdx = c.getColumnIndex("int_ext_2");
        int tokenIdx = c.getColumnIndex("str_ext_1");
        int extraIdx = c.getColumnIndex("str_ext_2");

        while(!c.isAfterLast())
        {
            if(task != null && task.isCancelled()) break;

            int id = c.getInt(idIdx);
            String url = c.getString(urlIdx);
            String name = c.getString(nameIdx);
            int kind = c.getInt(kindIdx);
            // The integer flags is_enabled and is_reachable count as true only when they are above
            // zero.
            boolean enabled = c.getInt(enabledIdx) > 0;
            boolean visible = c.getInt(visibleIdx) > 0;
            int index = c.getInt(sortIdx);
            int type = c.getInt(typeIdx);
            String uuid = c.getString(uuidIdx);
            int flags = c.getInt(flagsIdx);
            int options = c.getInt(optionsIdx);
            String token = c.getString(tokenIdx);
            String extra = c.getString(extraIdx);

            // The row _id goes in as the first argument and the "id" column as uuid. This order
            // must match the PONServiceInfo constructor.
            results.add(new PONServiceInfo(id, name, url, type, uuid, index, enabled, kind, visible, flags, options, token, extra));

            c.moveToNext();
        }

        c.close();

        return results;
    }

    public final ArrayList<PONServiceInfo> getByUrl(Context context, AsyncTask task, String serviceUrl)
    {
        // Filtering happens in memory after all rows are loaded, not in SQL, so the cost grows
        // with the whole table.
        ArrayList<PONServiceInfo> all = query2(context, task, null, null);

        Iterator<PONServiceInfo> iter = all.iterator();
        while(iter.hasNext())
            if(!StringMatcher.matches(iter.next().serviceUrl, serviceUrl))
                iter.remove();

        return all;
    }

    public final ArrayList<PONServiceInfo> getBySource(Context context, AsyncTask task, ServiceQuery source)
    {
        String[] kinds = null;
        // Codes: Public is 0, Private 1, Broadcast 2. Each Non- value keeps the other two codes,
        // and All keeps all three. A value not listed leaves kinds null and the method returns
        // null.
        switch(source)
        {
            case Public: kinds = new String[]{"0"}; break;
            case Private: kinds = new String[]{"1"};
                break;
            case Broadcast: kinds = new String[]{"2"}; break;
            case NonPublic: kinds = new String[]{"1", "2"};break;
            case NonPrivate: kinds = new String[]{"2", "0"}; break;
            case NonBroadcast: kinds = new String[]{"1", "0"}; break;
            case All: {
                kinds = new String[]{"0", "1", "2"};
                break;
            }
        }

        if(kinds == null) return null;

        // build sql where args
        String where = null;
        String[] args = null;
        if(kinds != null && kinds.length > 0)
        {
            int len = kinds.length;
            StringBuilder sb = new StringBuilder();
            args = kinds;
            where = "source IN (";
            for(int sId = 0; sId < len; ++sId)
                sb.append(" ?, ");

            // Trace for NonPublic, with codes "1" and "2": the loop builds " ?,  ?, ", the last
            // comma is removed, and the filter becomes "source IN ( ?,  ? ) ".
            sb.deleteCharAt(sb.lastIndexOf(","));
            where += sb.append(") ").toString();
        }

        return query2(context, task, where, args);
    }

    public final PONServiceInfo save(Context context, PONServiceInfo service)
    {
        // only one service can be enabled at a time;
        // disable all others before enabling new one
        if(service.enabled)
        {
            ContentValues disabled = new ContentValues();
            disabled.put("is_enabled", false);
            // With a null filter and insert false, the request covers every row.
            store(context, disabled, null, null, false);
        }

        // The type and id columns are not written here, so for a new row they depend on the store.
        ContentValues values = new ContentValues();
        values.put("name", service.serviceName);
        values.put("url", service.serviceUrl);
        values.put("source", service.kind);
        values.put("is_enabled", service.enabled);
        values.put("is_reachable", service.visible);
        values.put("rate", service.index);
        values.put("int_ext_1", service.flags);
        values.put("int_ext_2", service.options);
        values.put("str_ext_1", service.token);
        values.put("str_ext_2", service.extra);

        // a row id of -1 means the service has not been stored yet
        boolean update = service.serviceType != -1;
        // serviceType fills the _id filter. For example, 7 updates row 7, while -1 asks for an
        // insert even though the filter is still passed.
        store(context, values, "_id = ? ", new String[]{String.valueOf(service.serviceType)}, !update);

        PONServiceInfo result = null;
        // Reads back through getByUrl without a task. The first match in query order is returned,
        // or null when nothing matches.
        List<PONServiceInfo> found = getByUrl(context, null, service.serviceUrl);
        if(!found.isEmpty()) result = found.get(0);

        return result;
    }
}
