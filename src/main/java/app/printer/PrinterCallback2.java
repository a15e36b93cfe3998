package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

/**
 * What the printer detail screens ask of their activity: mail to the printer's e-mail address,
 * open its web address, show it on a map, and show the saved printers after they changed.
 */
public interface PrinterCallback2 {

    void sendEmail(String address);

    void openUrl(String url);

    void openMap(PONPrinter printer);

    void openSavedPrinters();
}
