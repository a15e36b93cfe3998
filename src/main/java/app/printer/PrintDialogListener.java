package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

/**
 * Takes the printer chosen in a printer dialog.
 */
public interface PrintDialogListener {

    void onPrinterSelected(PONPrinter printer);
}
