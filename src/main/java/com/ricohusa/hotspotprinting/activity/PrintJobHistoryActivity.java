package com.ricohusa.hotspotprinting.activity;

import app.printer.ActivityResultHost;
import app.printer.MainNavigationEntry;
import app.printer.PrintJobHostActivity;

/**
 * The print job history (module_entry_print_job_history); a job handed over by a notification
 * opens in its detail screen.
 */
public class PrintJobHistoryActivity extends PrintJobHostActivity implements ActivityResultHost {

    /** The job detail shown here may resubmit its job. */
    @Override
    public int getModuleKind() {
        return ActivityResultHost.ModuleKind.DETAIL;
    }

    @Override
    protected Class<?> getEntryClass() {
        return MainNavigationEntry.class;
    }

    @Override
    protected Class<?> getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    protected Class<?> getHistoryActivityClass() {
        return PrintJobHistoryActivity.class;
    }

    @Override
    protected Class<?> getPreviewActivityClass() {
        return PrintPreviewActivity.class;
    }
}
