/*
 * Fills the diagnostics fragment's text view once its activity exists. The text starts with a
 * label line, then the version name from the package manager and the OS release with the device
 * model. Next come the active network's type, the number of services in PrintSession's cache, and
 * the user agent when the activity is Titled.
 */
package app.printer;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Diagnostics (module_entry_setting_diagnostics): what support asks for, namely the app version,
 * the system, the network, the services found and the web views' user agent.
 */
public class DiagnosticsScreen extends AnalyticsFragment {

    @Override
    public final int getMode() {
        return R.id.module_entry_setting_diagnostics;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        String version = "";
        try {
            // If the package is not found, the version stays empty and the error is only printed.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Before any PrintSession exists, the count shows as 0.
        final int services = PrintSession.instance == null ? 0 : PrintSession.instance.cache.services.size();
        final StringBuilder text = new StringBuilder();
        // A missing or disconnected network is shown as "-".
        text.append(getString(R.string.LABEL_DIAGNOSTICS_INFO)).append('\n')
                .append("Version: ").append(version).append('\n')
                .append("System: ").append(Build.VERSION.RELEASE).append(" (").append(Build.MODEL).append(")\n")
                .append("Network: ").append(network != null && network.isConnected() ? network.getTypeName() : "-").append('\n')
                .append("Services found: ").append(services).append('\n');
        if (activity instanceof Titled) {
            text.append("User agent: ").append(((Titled) activity).getUserAgent()).append('\n');
        }
        ((TextView) getView().findViewById(R.id.fragment_setting_diagnostics_textview)).setText(text);
    }
}
