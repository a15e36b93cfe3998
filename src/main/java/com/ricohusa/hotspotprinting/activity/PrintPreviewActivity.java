package com.ricohusa.hotspotprinting.activity;

import app.printer.DocumentPreviewActivity;
import app.printer.MainNavigationEntry;

/**
 * Takes a document shared with or opened in the app (the intent's data, with the job's
 * parameters in the extra "arg_parameters") and shows its print preview.
 */
public class PrintPreviewActivity extends DocumentPreviewActivity {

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
