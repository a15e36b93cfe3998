package app.printer;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

/**
 * Follows the background status check of the stored jobs.
 */
public interface PrintJobListener3 {

    /**
     * A job that is still open, with the state the service reported.
     */
    void onPrintJobCompleted(PONPrintJobInfo job);

    /**
     * The check ended with this many jobs still open.
     */
    void scheduleRetry(int openJobs);
}
