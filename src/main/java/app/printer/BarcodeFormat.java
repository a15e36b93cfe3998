package app.printer;

/**
 * The barcode symbologies the readers report.
 */
public enum BarcodeFormat {
    QR_CODE,
    CODE_93,
    EAN_13,
    UPC_A,
    UPC_EAN_EXTENSION,
    RSS_14,
    PDF_417
}
