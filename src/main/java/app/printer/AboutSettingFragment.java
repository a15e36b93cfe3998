/*
 * Shows the app's About screen. When attached, it requires the host activity to implement
 * PrinterOperationsListener. After the activity is created, it fills in the version text view and
 * wires the acknowledgement view to that listener. onAttach must run before any click, because the
 * click handler reads the delegate stored there. getMode returns the id under which
 * ModuleEntryRegistry registers this fragment.
 */
package app.printer;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ricohusa.hotspotprinting.R;

/**
 * About setting fragment.
 *
 */
public class AboutSettingFragment extends AnalyticsFragment {

    /**
     * Host activity, set in onAttach; the acknowledgement click forwards to it.
     */
    private PrinterOperationsListener delegate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException so that a host of the wrong type is caught at attach time,
        // not at the first click.
        if (!(activity instanceof PrinterOperationsListener)) {
            throw new IllegalStateException(activity.getString(
                    R.string.label_error_message_activity_does_not_implemnt_delegate));
        }
        delegate = (PrinterOperationsListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View parent = getView();
        // getView is null when no view was created, and then nothing is filled in.
        if (parent != null) {
            try {
                PackageManager pm = getActivity().getPackageManager();
                PackageInfo pInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
                String versionName = pInfo.versionName;

                TextView versionNameTextView = (TextView) parent.findViewById(
                        R.id.fragment_setting_about_version_textview);
                if (versionNameTextView != null) {
                    // For example, versionName "2.1" gives "v2.1" followed by the text of the
                    // MDM_Name string resource.
                    versionNameTextView.setText("v" + versionName + getResources().getString(R.string.MDM_Name));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package only leaves the version text unset; the acknowledgement
                // listener below is still attached.
                e.printStackTrace();
            }

            TextView acknowledgementTextView = (TextView) parent.findViewById(
                    R.id.fragment_setting_about_acknowledgement_textview);
            acknowledgementTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    delegate.onError();
                }
            });
        }
    }

    @Override
    public final int getMode() {
        return R.id.module_entry_setting_about;
    }
}
