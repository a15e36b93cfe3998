/*
 * Extends the base database helper so that creation and version changes also manage two extra
 * tables: a cache of e-mail attachment paths and stored OAuth token rows. Each extra CREATE runs
 * in its own try block. A failure, such as the table already existing, is printed and does not
 * stop the other statement. Upgrades and downgrades leave the base tables to the superclass and
 * only add or drop these two tables around that call.
 */
package app.printer;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * The <code>AttachmentOAuthDbHelper</code> adds the e-mail attachment cache
 * and OAuth info tables to the database.
 */
public final class AttachmentOAuthDbHelper extends SollaVikDatabase {

	@Override
	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		// The base tables are created first; the two extra tables are added afterwards on the same
		// database.
		super.onCreate(paramSQLiteDatabase);

		try {
			String createEmailAttachmentTable = "create table email_attachment_cache (_id INTEGER PRIMARY KEY, account text not null, subject text, date text not null, name text not null, local_path text not null);";
			paramSQLiteDatabase.execSQL(createEmailAttachmentTable);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			String createOAuthInfoTable = "create table document_oauth_info (_id INTEGER PRIMARY KEY, oauth_provider text not null, oauth_token_type text not null, oauth_expires_in text, oauth_refresh_token text not null, oauth_access_token text not null, oauth_account_title text, oauth_account_id text, oauth_account_note text ) ";
			paramSQLiteDatabase.execSQL(createOAuthInfoTable);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public AttachmentOAuthDbHelper(Context paramContext) {
		super(paramContext, (byte) 0);
	}

	@Override
	public void onDowngrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion) {

		// Moving down to version 47 from 48 or later keeps all data and only recreates the two
		// tables. If a table already exists, its CREATE fails, is printed and is ignored. The
		// superclass downgrade is not run on this path because of the return.
		if (newVersion == 47 && oldVersion >= 48) {
			// version 47 keeps both tables, so create them in case they are missing
			try {
				String dropEmailSql = "create table email_attachment_cache (_id INTEGER PRIMARY KEY, account text not null, subject text, date text not null, name text not null, local_path text not null);";
				paramSQLiteDatabase.execSQL(dropEmailSql);
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				String dropOAuthSql = "create table document_oauth_info (_id INTEGER PRIMARY KEY, oauth_provider text not null, oauth_token_type text not null, oauth_expires_in text, oauth_refresh_token text not null, oauth_access_token text not null, oauth_account_title text, oauth_account_id text, oauth_account_note text ) ";
				paramSQLiteDatabase.execSQL(dropOAuthSql);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return;
		}

		// Any other downgrade removes both tables before the superclass handles its own; for
		// example, going to 46 drops them.
		paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS email_attachment_cache");
		paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS document_oauth_info");
		super.onDowngrade(paramSQLiteDatabase, oldVersion, newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion) {
		// From version 47 the superclass upgrade is told the old version is 46, so it runs its
		// steps as if from one version earlier. From above 47 nothing happens.
		if (oldVersion == 47)
			super.onUpgrade(paramSQLiteDatabase, oldVersion - 1, newVersion);
		else {
			if (oldVersion < 47) {
				// Older databases are upgraded by the superclass first, then the OAuth table is
				// created; the attachment cache table is not created on this path.
				super.onUpgrade(paramSQLiteDatabase, oldVersion, newVersion);

				try {
					String createOAuthInfoTable = "create table document_oauth_info (_id INTEGER PRIMARY KEY, oauth_provider text not null, oauth_token_type text not null, oauth_expires_in text, oauth_refresh_token text not null, oauth_access_token text not null, oauth_account_title text, oauth_account_id text, oauth_account_note text ) ";
					paramSQLiteDatabase.execSQL(createOAuthInfoTable);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				return;
			}
		}
	}
}
