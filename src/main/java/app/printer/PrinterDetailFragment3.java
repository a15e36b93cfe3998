/*
 * A base fragment that shows the chosen printer's organization name and address and opens printer
 * details when the printer row is tapped. The hosting activity must implement
 * PrinterSettingsListener, which is checked in onAttach. selectPrinterByName either refreshes the
 * view for a record that is already loaded or starts a SavedPrinterStore lookup with this fragment
 * as the listener. The result arrives through setPrinterRecord, which stores the record and
 * refreshes the view.
 */
package app.printer;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;

public abstract class PrinterDetailFragment3
extends AnalyticsFragment
implements PrinterRecordListener
{
    protected PrinterSettingsListener listener;
    PONPrinterRecord printerRecord;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(!(activity instanceof PrinterSettingsListener)) {
            // Failing at attach time means later listener calls never run without a delegate.
            throw new IllegalStateException( activity.getString(R2.StringRes.label_error_message_activity_does_not_implemnt_delegate) );
        }
        this.listener = (PrinterSettingsListener) activity;
    }

    private void refreshPrinterInfo() {
        View root = this.getView();
        // Nothing happens until both a record and the view exist, so calls made before the view is
        // created or before a lookup completes are no-ops.
        if (this.printerRecord != null && root != null) {
            final View printerGroup = root.findViewById(R2.IdRes.fragment_print_job_detail_printer_group);
            printerGroup.setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View v) {
                    final ArrayList<PONPrinterRecord> selectRecordList = new ArrayList<>();
                    selectRecordList.add(PrinterDetailFragment3.this.printerRecord);
                    // The row is disabled on tap to block repeated taps, and the next refresh
                    // enables it again.
                    printerGroup.setEnabled(false);
                    PrinterDetailFragment3.this.listener.openPrinterDetails(selectRecordList, true);
                }
            });
            printerGroup.setEnabled(true);
            PONPrinter printer = this.printerRecord.printer;
            TextView mainTV = (TextView) root.findViewById(R2.IdRes.module_printer_main_info_textview);
            // Each text view is filled only when both the view and the record's printer are
            // present.
            if (mainTV != null && printer != null) {
                mainTV.setText(printer.organization.displayName);
            }
            TextView subTV = (TextView) root.findViewById(R2.IdRes.module_printer_aux_info_textview);
            if (subTV != null && printer != null) {
                subTV.setText(printer.organization.address);
            }
        }
    }

    /**
     * Names match case-insensitively, so "Office" and "OFFICE" reuse the loaded record without a
     * new lookup.
     */
    protected final void selectPrinterByName(String printerName) {
        // Unless the requested printer is already loaded, start a lookup for it
        if (this.printerRecord == null || !printerName.equalsIgnoreCase(this.printerRecord.printerName)) {
            SavedPrinterStore instance = SavedPrinterStore.getInstance();
            Activity activity = getActivity();
            // The lookup runs in SINGLE mode for the one requested name and uses the USER_LANG
            // string resource.
            JobParams jobParams = new JobParams(getString(R2.StringRes.USER_LANG), new String[]{printerName}, JobParams.Mode.SINGLE);
            instance.startTask(activity, this, jobParams);
            return;
        }
        refreshPrinterInfo();
    }

    @Override
    public final void setPrinterRecord(PONPrinterRecord printerRecord) {
        this.printerRecord = printerRecord;
        refreshPrinterInfo();
    }
}
