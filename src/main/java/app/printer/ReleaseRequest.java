package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

/**
 * A job to release, and the printer to release it at (null: the job's own printer).
 */
public final class ReleaseRequest {
    public final PONPrintJobInfo info;
    public final PONPrinter printer;

    public ReleaseRequest(PONPrintJobInfo info, PONPrinter printer) {
        this.info = info;
        this.printer = printer;
    }
}
