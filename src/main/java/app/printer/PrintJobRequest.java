package app.printer;

import android.os.ParcelFileDescriptor;
import android.printservice.PrintJob;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;

/**
 * One print job to prepare and send: the printer and the job's attribute map. A job printed from
 * another app through the system print dialog also carries the document (a PDF descriptor) and
 * the system's print job, which the print task saves and completes. The task sets resultCode: 110
 * uploaded and done, 120 failed, 10 uploaded and pending, -8 kept waiting for the user's input.
 */
public final class PrintJobRequest {
    public final PONPrinter printer;
    public final HashMap<String, String> attributes;
    public final ParcelFileDescriptor descriptor;
    public final PrintJob printJob;
    public int resultCode;

    public PrintJobRequest(PONPrinter printer, HashMap<String, String> attributes) {
        this(printer, attributes, null, null);
    }

    public PrintJobRequest(PONPrinter printer, HashMap<String, String> attributes,
            ParcelFileDescriptor descriptor, PrintJob printJob) {
        this.printer = printer;
        this.attributes = attributes;
        this.descriptor = descriptor;
        this.printJob = printJob;
    }
}
