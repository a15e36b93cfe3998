package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.setting.UserConfigurationActionBase;

/**
 * Takes the answers a print screen asked its activity for: the job accounting inputs, an account
 * match, and a printer picked to release a job at.
 */
public interface PrintJobListener2 {

    /**
     * The job accounting inputs dialog closed; cancelled is false when the inputs were written.
     */
    void onPrintOptionsResult(boolean cancelled);

    /**
     * An account screen finished the action; save is true when it was applied.
     */
    void onConfigurationResult(UserConfigurationActionBase action, boolean save);

    /**
     * A printer was picked to release the job at.
     */
    default void onPrinterChanged(PONPrinter printer) {
    }
}
