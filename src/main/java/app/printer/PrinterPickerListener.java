package app.printer;

/**
 * Opens the printer picker activity, to choose the printer to print with.
 */
public interface PrinterPickerListener {

    void openReleaseSelector();
}
