package com.ricohusa.hotspotprinting.activity;

import android.os.Bundle;

import app.printer.MainNavigationEntry;
import app.printer.ModuleLauncherActivity;
import app.printer.PrintLauncher;
import app.printer.Presenter;

import com.ricohusa.hotspotprinting.R;

/**
 * The launcher. It shows the home screen (module_entry_functions, the function list), opens the
 * app's functions as modules from there, and takes pon: printer links.
 */
public class MainActivity extends ModuleLauncherActivity {

    /** Back-stack id of the home screen's launch (-1: the home screen is the root). */
    private int currentModuleId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            currentModuleId = PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this,
                    R.id.module_entry_functions, new Bundle());
        }
    }

    @Override
    protected int getCurrentModuleId() {
        return currentModuleId;
    }

    @Override
    public int getLayoutId() {
        return currentModuleId;
    }

    @Override
    public Presenter getNavigator() {
        return getPresenter();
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
