package plugin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the content provider of the older plug-in app (another program, not to be had
 * here), whose tables the app copies once into its own database. It keeps the plug-in's tables
 * under the provider paths the app reads and writes, in a SQLite file of its own; a table is made
 * on the first row put into it and takes its columns from the rows. Register it under the
 * plug-in's authority (string plugin_content_provider_authority).
 */
public class PluginContentProvider extends ContentProvider {

    private static final List<String> TABLES = Arrays.asList("savedPrinters", "PrintJobPrinters",
            "defaultPrinters", "parentPrinters", "printJobs", "accounts", "services", "serviceQuery",
            "asLinks", "appStatus");

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "plugin_provider.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Null for a table that holds no row yet.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        SQLiteDatabase db = helper.getReadableDatabase();
        return columns(db, table).isEmpty() ? null
                : db.query(quote(table), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        addColumns(db, table, values);
        long id = db.insert(quote(table), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (columns(db, table).isEmpty()) {
            return 0;
        }
        addColumns(db, table, values);
        return db.update(quote(table), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        return columns(db, table).isEmpty() ? 0 : db.delete(quote(table), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!TABLES.contains(path)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return path;
    }

    private static void addColumns(SQLiteDatabase db, String table, ContentValues values) {
        Set<String> columns = columns(db, table);
        if (columns.isEmpty()) {
            db.execSQL("CREATE TABLE " + quote(table) + " (_id INTEGER PRIMARY KEY)");
            columns.add("_id");
        }
        for (String column : values.keySet()) {
            if (!columns.contains(column)) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(column));
                columns.add(column);
            }
        }
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        while (c.moveToNext()) {
            columns.add(c.getString(c.getColumnIndex("name")));
        }
        c.close();
        return columns;
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
