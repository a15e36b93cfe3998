package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.setting.RemoteQueueMonitorAction;
import com.sollavik.mobile.library.v4.object.setting.UserConfigurationActionBase;

import java.util.HashMap;

/**
 * The activity of the job detail screen: what the screen asks of it to release, authenticate or
 * complete a job.
 */
public interface PrintJobHost {

    /**
     * Opens the account screen for the action; the answer goes to the listener.
     */
    void applySettings(UserConfigurationActionBase action, PrintJobListener2 listener);

    /**
     * Opens the job accounting inputs dialog, which writes into the parameters.
     */
    void applySettings(PONPrinter printer, HashMap<String, String> parameters, PrintJobListener2 listener);

    /**
     * Opens the release page of the job in the web view.
     */
    void openWebRelease(String url, PONPrintJobInfo job, String userName, byte[] password,
            RemoteQueueMonitorAction queue);

    /**
     * Lets the user pick the printer to release a pull printer's job at.
     */
    void openReleaseSelectorForResult(PrintJobDetailFragment2 parent, PONPrintJobInfo job, String serviceUrl);

    /**
     * Opens the job's authentication page in the web view.
     */
    void openAuthorizationPage(String url, PONPrintJobInfo job);
}
