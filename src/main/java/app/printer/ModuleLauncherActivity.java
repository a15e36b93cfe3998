/*
 * Routes each operations callback to a screen opened through PrintLauncher, passing the current
 * pane layout, container and fragment id plus a Bundle of arguments for that screen. onRetry opens
 * the account list in generic usage, showPrivateServices opens the service list limited to private
 * entries, and showDiagnostics and showAbout open the matching settings screens. onComplete and
 * onError both open the web page screen, with the legal page and the acknowledgements page.
 * getUserAgent builds the user agent string from resources and the installed version.
 */
package app.printer;

import android.content.pm.PackageManager;
import android.os.Bundle;

import java.text.MessageFormat;

public abstract class ModuleLauncherActivity extends BasePrintActivity implements PrinterOperationsListener, Titled {
    @Override
    public final void onRetry() {
        final Bundle args = new Bundle();
        args.putInt("arg_module_usage", R.id.usage_generic);
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, R.id.module_entry_account_list, args);
    }

    @Override
    public final void showDiagnostics() {
        final Bundle args = new Bundle();
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, R.id.module_entry_setting_diagnostics, args);
    }

    @Override
    public final void showPrivateServices() {
        final Bundle args = new Bundle();
        args.putBoolean("arg_show_private_only", true);
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, R.id.module_entry_service_list, args);
    }

    @Override
    public final void showAbout() {
        final Bundle args = new Bundle();
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, R.id.module_entry_setting_about, args);
    }

    @Override
    public final void onComplete() {
        final Bundle args = new Bundle();
        args.putString("arg_web_page_title", getString(R.string.TITLE_LEGAL));
        args.putInt("arg_ga_view_id", R.id.module_entry_about_legal);
        args.putString("arg_url_path", "http://www.vendor.example/company/legal.html");
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, R.id.module_entry_user_authen_author_page, args);
    }

    @Override
    public final void onError() {
        final Bundle args = new Bundle();
        args.putString("arg_web_page_title", getString(R.string.TITLE_ACKNOWLEDGEMENTS));
        args.putInt("arg_ga_view_id", R.id.module_entry_about_acknowledgement);
        // A local asset file, so this page loads without a network connection.
        args.putString("arg_url_path", "file:///android_asset/licenses.html");
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, R.id.module_entry_user_authen_author_page, args);
    }

    @Override
    public final String getUserAgent() {
        try {
            final String packageName;
            packageName = getPackageName();
            final String version;
            version = getPackageManager().getPackageInfo(packageName, 0).versionName;
            final String template;
            // With root label R, version 2.1 and brand B this yields R/2.1 (B).
            template = "{0}/{1} ({2})";
            return MessageFormat.format(template, getString(R.string.label_webview_useragent_root), version, getString(R.string.label_webview_useragent_brand));
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
