/*
 * Reads, writes and deletes rows of the accounts table through a SollaVikDatabase helper. Each
 * call opens a new helper and database and closes both before it returns. Deleting accounts also
 * deletes the matching rows of account_service_link.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.account.PONAccount;

import java.util.ArrayList;

public class AccountStore2 extends AccountDataAccessBase implements AccountDao
{
	/**
	 * Runs a WHERE clause (sql, with ? bound from params) against all columns of accounts and
	 * turns the cursor into PONAccount objects with readAccounts. If no readable database is
	 * returned, the empty list is returned.
	 */
	@Override
	protected final ArrayList queryAccounts(Context context, AsyncTask operation, String sql,
			String[] params)
	{
		ArrayList<PONAccount> result = new ArrayList<PONAccount>();
		
		SollaVikDatabase dbHelper = new SollaVikDatabase(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null)
		{
			Cursor cursor = db.query("accounts", null, sql, params, null, null, null);
			result = readAccounts(cursor, operation, true);
			db.close();
		}
		dbHelper.close();

		return result;
	}

	@Override
	protected final void saveAccount(Context context, ContentValues values, String sql, String[] params, boolean isInsert)
	{
		if (context == null)
		{
			return;
		}
		
		SollaVikDatabase dbHelper = new SollaVikDatabase(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null)
		{
			// An insert ignores sql and params; an update uses them as its WHERE clause and bind
			// arguments.
			if (isInsert)
			{
				db.insert("accounts", null, values);
			} else
			{
				db.update("accounts", values, sql, params);
			}
			db.close();
		}
		dbHelper.close();
	}
	
	@Override
	public final int deleteAccounts(Context context, String[] accountIds)
	{
		int result = 0;
		
		SollaVikDatabase dbHelper = new SollaVikDatabase(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db != null)
		{
			// A null id array clears both tables, and the method then returns 0 because result is
			// not reassigned on this path.
			if (accountIds == null)
			{
				db.delete("accounts", null, null);
				db.delete("account_service_link", null, null);
			} else
			{
				// Builds one placeholder per id, so three ids give "_id IN ( ? , ? , ? ) ". The
				// same array is then bound to both deletes.
				StringBuilder sb = new StringBuilder();
				sb.append("_id").append(" IN ( ? ");
				for (int i = 0; i < accountIds.length - 1; ++i)
				{
					sb.append(", ? ");
				}
				// Only rows removed from accounts are counted in the returned value; link rows are
				// not counted.
				result = db.delete("accounts", sb.append(") ").toString(), accountIds);
	
				sb = new StringBuilder();
				sb.append("account_ext_id").append(" IN ( ? ");
				for (int i = 0; i < accountIds.length - 1; ++i)
				{
					sb.append(", ? ");
				}
				db.delete("account_service_link", sb.append(") ").toString(), accountIds);
			}
			db.close();
		}
		dbHelper.close();
		
		return result;
	}
}
