/*
 * Receives printer search events: found addresses with the records left to scan, level updates by
 * position, and completion.
 */
package app.printer;

import com.sollavik.mobile.library.v4.datatype.PrinterAddress;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.HashSet;

public interface PrinterSearchCallback {

	void onPrinterAddressFound(HashSet<PONPrinterRecord> toScan, PrinterAddress item);

	void onLevelsUpdated(double[] color, int position, boolean pageCount, boolean isFirst);

	void onScanFinished();
}
