package app.printer;

import java.util.ArrayList;

/**
 * What the printer screens ask of their activity: show the chosen printer records, take a scanned
 * printer link, start a QR scan, open the printer list.
 */
public interface PrinterSelectionListener {

    /**
     * One record opens its details, several open the list to choose from.
     */
    void openPrinterDetails(ArrayList records, boolean showMap);

    /**
     * A printer link read from a QR code or NFC tag.
     */
    void handleInput(String link);

    void launchQrScan();

    void openPrinterList();
}
