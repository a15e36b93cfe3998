package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.HashMap;

/**
 * Callbacks for when a printer's settings change, with its id and named values, and for when
 * print-job info loads into a fragment.
 */
public interface PrinterCallback {
    void onPrinterSettingsChanged(PONPrinter printer, String id, HashMap namedInfo);

    void onJobInfoLoaded(PONPrintJobInfo info, PrintJobDetailFragment2 f);
}
