package com.ricohusa.hotspotprinting.activity;

import app.printer.DocumentPreviewActivity;
import app.printer.MainNavigationEntry;
import app.printer.Presenter;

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

    @Override
    public Presenter getNavigator() {
        return getPresenter();
    }

    @Override
    public int getLayoutId() {
        return getCurrentModuleId();
    }

    @Override
    public Class<?> getSendActivityClass() {
        return PrintPreviewActivity.class;
    }

    @Override
    public Class<?> getTargetActivityClass() {
        return PrintJobHistoryActivity.class;
    }

    @Override
    public Class<?> getDocumentActivityClass() {
        return MainNavigationEntry.class;
    }

    @Override
    public Class<?> getPrinterListClass() {
        return MainNavigationEntry.class;
    }
}
