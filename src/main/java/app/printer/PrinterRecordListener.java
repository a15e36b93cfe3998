package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

/**
 * Receives the stored printer that a lookup found, with the task's progress calls.
 */
public interface PrinterRecordListener extends MenuActionListener {

    void setPrinterRecord(PONPrinterRecord record);
}
