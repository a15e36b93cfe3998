package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.Comparator;

/**
 * Orders the job history newest first, by print time (RFC 2445 text, which sorts as it reads).
 */
public final class PrintJobSelection implements Comparator<PONPrintJobInfo> {

    @Override
    public int compare(PONPrintJobInfo a, PONPrintJobInfo b) {
        return PONPrinter.nullToEmpty(b.attributes.get("key_print_time"))
                .compareTo(PONPrinter.nullToEmpty(a.attributes.get("key_print_time")));
    }
}
