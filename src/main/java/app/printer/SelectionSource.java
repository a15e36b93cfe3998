package app.printer;

import com.sollavik.mobile.library.v4.datatype.PrinterSelectionUsage;

/**
 * An activity that picks a printer for a purpose: printing, or releasing a job held for a printer
 * of a service.
 */
public interface SelectionSource {

    PrinterSelectionUsage getSelectionUsage();

    /** The printer the held job was sent to ("" when printing). */
    String getPrinterId();

    /** The service of the held job (null when printing). */
    String getServiceUrl();
}
