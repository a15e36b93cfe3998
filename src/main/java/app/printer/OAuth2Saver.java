/*
 * Implements the store's two write operations on table document_oauth_info, opening a new
 * AttachmentOAuthDbHelper on each call and closing it in finally. updateOrInsert updates first and
 * inserts only when no row matched, and delete returns the number of rows removed.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Writes the cloud sources' tokens into the table document_oauth_info.
 */
public final class OAuth2Saver extends OAuthInfoStore {

    @Override
    public void updateOrInsert(Context context, ContentValues values, String whereClause, String[] whereArgs) {
        AttachmentOAuthDbHelper helper = new AttachmentOAuthDbHelper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // update returns the number of rows it changed. Zero means the where clause matched
            // nothing, so the values are inserted as a new row, and the insert's result is not
            // checked.
            if (db.update("document_oauth_info", values, whereClause, whereArgs) == 0) {
                db.insert("document_oauth_info", null, values);
            }
        } finally {
            helper.close();
        }
    }

    @Override
    public int delete(Context context, String whereClause, String[] whereArgs) {
        AttachmentOAuthDbHelper helper = new AttachmentOAuthDbHelper(context);
        try {
            return helper.getWritableDatabase().delete("document_oauth_info", whereClause, whereArgs);
        } finally {
            helper.close();
        }
    }
}
