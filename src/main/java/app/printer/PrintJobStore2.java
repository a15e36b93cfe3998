package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * The <code>PrintJobStore2</code> provides local data access to the print job
 * records in the <code>print_jobs</code> table.
 */
public final class PrintJobStore2 extends PrintJobTable implements JobUpdateListener {

	/**
	 * Updates matching rows, or inserts when none matched. A failed insert is only logged, and a
	 * null context does nothing.
	 */
	@Override
	protected void update4(Context context, ContentValues values, String whereClause, String[] whereArgs) {
		if (null != context) {
			SollaVikDatabase dbHelper = new SollaVikDatabase(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (null != db) {
				if (0 == db.update("print_jobs", values, whereClause, whereArgs)) {
					try {
						// insert when no record was updated
						db.insertOrThrow("print_jobs", null, values);
					} catch (SQLException ex) {
						ex.printStackTrace();
						// that's okay
					}
				}
				db.close();
			}
			dbHelper.close();
		}
	}

	@Override
	protected ArrayList query5(Context context, AsyncTask job,
			String whereClause, String[] whereArgs) {
		ArrayList jobList = new ArrayList();
		SollaVikDatabase dbHelper = new SollaVikDatabase(context);
		SQLiteDatabase db = null;

		// If the database cannot be opened, an empty list is returned.
		try {
			db = dbHelper.getReadableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		if (null != db) {
			Cursor cursor = db.query("print_jobs", null, whereClause, whereArgs, null,
					null, null);
			fromCursor(cursor, job, jobList);
			db.close();
		}
		dbHelper.close();
		return jobList;
	}

	@Override
	protected ArrayList queryFiltered(Context context, String whereClause, String[] whereArgs) {
		
		ArrayList returnHashes = new ArrayList();
		// delete the matching job records and their documents, returning their print times
		SollaVikDatabase dbHelper = new SollaVikDatabase(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (null != db) {
			// find every table row matching the filter
			Cursor jobList = db.query("print_jobs", 
					new String[] { "key_print_time", "key_document_path" },
							whereClause, whereArgs, null, null, null);
			// Each job's document is deleted before the rows themselves are removed with the same
			// filter.
			if (jobList != null) {
				jobList.moveToFirst();
				while (!jobList.isAfterLast()) {
					String hash = jobList.getString(0);
					returnHashes.add(hash);
					
					// and clean up the document of the job
					// Column 1 is key_document_path and column 0 is key_print_time, following the
					// projection order above.
					DocumentCleaner.deleteCachedFile(context, jobList.getString(1), true);
					jobList.moveToNext();
				}
				jobList.close();
			}
			// execute delete and close database
			db.delete("print_jobs", whereClause, whereArgs);
			db.close();
		}
		dbHelper.close();
		return returnHashes;
	}

}
