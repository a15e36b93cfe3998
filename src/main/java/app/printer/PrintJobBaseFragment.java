package app.printer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

/**
 * Base of the job detail screen: while the screen is shown it checks the job again every 8
 * seconds (refreshIfInProgress), and the refresh menu item checks it at once. progressFlag is set
 * while a task started for the job (an upload, a load) runs. Holds the record of the job's printer.
 */
public abstract class PrintJobBaseFragment extends AnalyticsFragment implements MenuActionListener {
    protected boolean progressFlag;
    protected Handler refreshHandler;
    protected Runnable refreshRunnable;
    protected PONPrinterRecord printerRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshHandler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshIfInProgress();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshJob();
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_update_single) {
            refreshIfInProgress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the job again in 8 seconds.
     */
    protected final void refreshJob() {
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshHandler.postDelayed(refreshRunnable, 8000);
    }

    /**
     * Finds the job's printer in the stored printer tables (job printers, saved, default).
     */
    protected final void loadPrinter(String printerId) {
        Activity activity = getActivity();
        if (activity == null || printerId == null) {
            return;
        }
        for (String table : new String[] {"PrintJobPrinters", "savedPrinters", "defaultPrinters"}) {
            PrinterSettingsStore store = StoreFactory.openPrinterStore(activity, table, false);
            PONPrinterRecord record = store == null ? null : store.getRecord(activity, printerId, getString(R.string.USER_LANG));
            if (record != null && record.printer != null) {
                printerRecord = record;
                return;
            }
        }
    }

    @Override
    public void onUpdateStart(int code, int progress, String info) {
        super.onUpdateStart(code, progress, info);
        onRequestStarted(code, progress, info);
    }

    @Override
    public void onUpdateEnd(int status, int code, String result) {
        super.onUpdateEnd(status, code, result);
        onRequestResult(status, code, result);
    }

    @Override
    public void onRequestStarted(int code, int progress, String info) {
        progressFlag = true;
    }

    @Override
    public void onRequestResult(int status, int code, String result) {
        progressFlag = false;
    }

    protected abstract void refreshIfInProgress();
}
