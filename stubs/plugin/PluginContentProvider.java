/*
 * Creates one table per TABLES entry the first time the database file is made, each with an
 * integer _id key and columns of no declared type, then runs every query, insert, update and
 * delete on the table named by the URI's first path segment. Any later segment, such as an id, is
 * ignored, and an unknown or missing table name throws IllegalArgumentException.
 */
package plugin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the content provider of the older plug-in app (another program, not to be had
 * here), whose tables the app copies once into its own database and mirrors its changes to. It
 * keeps the plug-in's tables, with the columns the app reads, under the provider paths, in a
 * SQLite file of its own. Register it under the plug-in's authority (string
 * plugin_content_provider_authority).
 */
public class PluginContentProvider extends ContentProvider {

    private static final String PRINTER = "printer_id, printer_text, service_name, service_url";
    private static final Map<String, String> TABLES = new LinkedHashMap<String, String>();

    static {
        TABLES.put("savedPrinters", PRINTER);
        TABLES.put("defaultPrinters", PRINTER);
        TABLES.put("PrintJobPrinters", PRINTER);
        TABLES.put("parentPrinters", PRINTER);
        TABLES.put("printJobs", TextUtils.join(", ", PONPrintJobInfo.keys));
        TABLES.put("accounts", "name, password, email, login_name, type");
        TABLES.put("services", "name, url, host, path, type, id, source, is_enabled, is_reachable, rate, "
                + "int_ext_1, int_ext_2, str_ext_1, str_ext_2");
        TABLES.put("serviceQuery", "time, target, printer_count, connected, connection_time, location, using_wifi");
        TABLES.put("asLinks", "account_ext_id, service_ext_id");
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "plugin_provider.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Map.Entry<String, String> table : TABLES.entrySet()) {
                    db.execSQL("CREATE TABLE " + table.getKey() + " (_id INTEGER PRIMARY KEY, " + table.getValue() + ")");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!TABLES.containsKey(path)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return path;
    }
}
