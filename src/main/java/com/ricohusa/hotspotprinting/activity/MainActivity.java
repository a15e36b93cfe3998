package com.ricohusa.hotspotprinting.activity;

import android.os.Bundle;

import app.printer.MainNavigationEntry;
import app.printer.ModuleLauncherActivity;
import app.printer.PrintLauncher;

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
