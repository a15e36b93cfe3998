/*
 * Lists the settings entries from parallel title and icon arrays and, when one is picked, looks up
 * the id at that position in a third array and hands the choice to the host activity. The host
 * must implement both Titled and PrinterOperationsListener, or the casts below fail.
 */
package app.printer;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;

/**
 * The settings list (module_entry_settings): user accounts, private services, diagnostics, about,
 * legal and acknowledgements, each opened by the host.
 */
public class SettingsScreen extends SourceListFragment {

    @Override
    public final int getMode() {
        return R.id.module_entry_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populateSources(R.array.settings_source_titles, R.array.settings_source_icons);
    }

    @Override
    public void onSourceSelected(int sourceIndex) {
        // The ids are read by position, so settings_source_ids must stay in the same order as the
        // title and icon arrays; a position without a resource id yields 0, which matches no
        // branch and does nothing.
        final TypedArray ids = getResources().obtainTypedArray(R.array.settings_source_ids);
        final int id = ids.getResourceId(sourceIndex, 0);
        ids.recycle();
        final Activity host = getActivity();
        if (id == R.id.settings_entry_accounts) {
            ((PrinterOperationsListener) host).onRetry();
        } else if (id == R.id.settings_entry_private_service) {
            ((Titled) host).showPrivateServices();
        } else if (id == R.id.settings_entry_diagnostics) {
            ((Titled) host).showDiagnostics();
        } else if (id == R.id.module_entry_setting_about) {
            ((Titled) host).showAbout();
        } else if (id == R.id.module_entry_about_legal) {
            ((PrinterOperationsListener) host).onComplete();
        } else if (id == R.id.module_entry_about_acknowledgement) {
            ((PrinterOperationsListener) host).onError();
        }
    }
}
