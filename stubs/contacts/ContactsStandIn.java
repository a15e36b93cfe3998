package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (a system program that the test host doesn't have).
 * It keeps raw contacts, their data rows and contact groups in an in-memory SQLite database, under
 * the provider's paths raw_contacts, data, groups and contacts (one contact per raw contact, its
 * id the raw contact's). Query parameters that name a column (account_type, account_name, title)
 * filter like the real provider's; deleting a raw contact deletes its data rows, as there. Register
 * it under the contacts authority.
 */
public class ContactsStandIn extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("create table raw_contacts (_id integer primary key, contact_id integer,"
                        + " account_type text, account_name text)");
                StringBuilder data = new StringBuilder("create table data (_id integer primary key,"
                        + " raw_contact_id integer, mimetype text");
                for (int i = 1; i <= 15; i++) {
                    data.append(", data").append(i).append(" text");
                }
                d.execSQL(data.append(")").toString());
                d.execSQL("create table groups (_id integer primary key, title text, account_type text,"
                        + " account_name text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    private static String table(Uri uri) {
        String path = uri.getPathSegments().get(0);
        return "contacts".equals(path) ? "raw_contacts" : path;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = table(uri);
        StringBuilder where = new StringBuilder(selection == null ? "1" : "(" + selection + ")");
        List<String> values = new ArrayList<String>();
        if (args != null) {
            for (String arg : args) {
                values.add(arg);
            }
        }
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals("account_type") || name.equals("account_name") || name.equals("title")) {
                where.append(" and ").append(name).append(" = ?");
                values.add(uri.getQueryParameter(name));
            }
        }
        return db.query(table, projection, where.toString(), values.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        if ("raw_contacts".equals(table(uri))) {
            db.execSQL("update raw_contacts set contact_id = _id where _id = ?", new Object[] {id});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if ("raw_contacts".equals(table(uri))) {
            db.delete("data", "raw_contact_id in (select _id from raw_contacts where " + (selection == null ? "1" : selection) + ")", args);
        }
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
