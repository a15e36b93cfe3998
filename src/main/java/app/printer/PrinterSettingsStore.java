package app.printer;

import android.app.Activity;
import android.content.Context;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;

/**
 * One stored printer table (saved, default, print-job or parent printers), local or in the plug-in
 * app. Records are keyed by printer id.
 */
public interface PrinterSettingsStore {

    /**
     * The record of the printer id (an empty id takes the first row), its printer parsed again for
     * the given language; null when there is none.
     */
    PONPrinterRecord getRecord(Context context, String printerId, String language);

    ArrayList<PONPrinterRecord> queryRecords(Context context, String where, String[] args);

    boolean save(Context context, PONPrinterRecord record);

    /**
     * Writes fresh data over the stored row of the record's printer id.
     */
    int update2(Activity activity, PONPrinterRecord record);

    /**
     * Null ids delete every row.
     */
    int deleteByIds(Context context, String[] printerIds);
}
