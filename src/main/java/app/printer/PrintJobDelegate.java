package app.printer;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

/**
 * The activity of the job history: opens a job's detail.
 */
public interface PrintJobDelegate {

    /**
     * A job was tapped.
     */
    void openPrintJobDetail(PONPrintJobInfo job);

    /**
     * The list was loaded again; with two panes the latest job shows when no detail does.
     */
    void openPrintJobDetailIfNew(PONPrintJobInfo job);
}
