package app.printer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

/**
 * The row operations a printer table offers its base class.
 */
public interface PrinterRecordSource {

    /**
     * Updates the matching rows, or inserts when none matched.
     */
    boolean insertOrUpdate(Context context, ContentValues values, String where, String[] args);

    int updateRecords(Activity activity, ContentValues values, String where, String[] args);

    int deleteRecords(Context context, String where, String[] args);
}
