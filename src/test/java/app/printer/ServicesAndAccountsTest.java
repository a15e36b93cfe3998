/*
 * Before each test, a local print server is started from the printers XML, and the scan service is
 * created with its binder registered for its intent, so that the main activity, built last, can
 * bind it. After each test, the service is destroyed and the server stopped. The tests drive
 * fragments directly through their options-menu handlers and list item clicks. Where saving,
 * looking up or deleting finishes after the call returns, they wait with AppSteps.waitUntil. shown
 * and current locate whichever fragment sits in the activity's primary container.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ricohusa.hotspotprinting.activity.MainActivity;
import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceStatus;
import com.sollavik.mobile.library.v4.object.setting.UserConfigurationActionBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import printserver.PrintServer;

/**
 * Print services and accounts from the settings screen, against the stand-in print service: a
 * service is added, looked up, saved, listed and deleted; an account is added, edited and picked
 * for a service that a printer link names; a printer's required job-accounting input gates OK.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndAccountsTest {

    private PrintServer server;
    private ServiceController<ServiceScanService> scanService;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The tests never fix an address for the server; they always read it back through
        // serviceUrl().
        server = PrintServer.start(0, new File("stubs/print-server/printers.xml"));
        // as Android does on bindService, the activity gets the scan service's binder
        Application app = RuntimeEnvironment.getApplication();
        Intent scan = new Intent(app, ServiceScanService.class);
        scanService = Robolectric.buildService(ServiceScanService.class, scan).create();
        // Registering the binder for this exact intent means a bindService call with an equal
        // intent receives the scan service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(scan, scan.getComponent(), scanService.get().onBind(scan));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Destroying the service and stopping the server after each test keeps one test's server
        // and service from leaking into the next.
        scanService.destroy();
        server.stop();
    }

    @Test
    public void printServiceIsAddedLookedUpSavedListedAndDeleted() throws Exception {
        // Row 1 of the settings list opens the print service list, which the shown() call on the
        // next line confirms.
        openSettingsEntry(1);
        ServiceListScreen list = shown(ServiceListScreen.class);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_generic_new));

        ServiceSetupScreen form = shown(ServiceSetupScreen.class);
        View view = form.getView();
        text(view, R.id.fragment_service_info_desc_edit, "Campus");
        text(view, R.id.fragment_service_info_host_edit, server.serviceUrl().replace("http://", "").replace("/DocAPI", ""));
        view.findViewById(R.id.fragment_service_detail_url_button).performClick();
        // The lookup button reaches the server. Success is detected when the latest toast matches
        // the success label, so the save on the next line runs only after the service was found.
        AppSteps.waitUntil(() -> activity.getString(R.string.LABEL_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_generic_save));

        final ServiceListScreen shownList = shown(ServiceListScreen.class);
        AppSteps.waitUntil(() -> shownList.getListAdapter().getCount() == 1);
        // The adapter's items are service statuses, and each one wraps the stored service info
        // read here.
        PONServiceInfo saved = ((PONServiceStatus) shownList.getListAdapter().getItem(0)).info;
        assertEquals("Campus", saved.serviceName);
        assertEquals(server.serviceUrl(), saved.serviceUrl);

        shownList.onOptionsItemSelected(new RoboMenuItem(R.id.action_generic_discard));
        // Discard first asks for confirmation; the deletion happens only when the dialog's
        // positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This waits on the store itself, queried across all sources, and only then checks that
        // the list has emptied as well.
        AppSteps.waitUntil(() -> StoreFactory.getServiceInfoDao(activity, false).getBySource(activity, null, ServiceQuery.All).isEmpty());
        assertEquals(0, shownList.getListAdapter().getCount());
    }

    @Test
    public void accountIsAddedEditedAndPickedForAService() throws Exception {
        // The service is written straight to the store, so the link later in this test names a
        // service the app already knows.
        StoreFactory.getServiceInfoDao(activity, false).save(activity, new PONServiceInfo("Campus", server.serviceUrl(), false));
        // Row 0 of the settings list opens the account list.
        openSettingsEntry(0);
        AccountListScreen list = shown(AccountListScreen.class);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_generic_new));
        AccountSetupScreen form = shown(AccountSetupScreen.class);
        text(form.getView(), R.id.fragment_account_info_username_edit, "ana@campus.example");
        text(form.getView(), R.id.fragment_account_info_password_edit, "first");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_generic_save));

        // edit: the row opens the account, a new password is saved over the old one
        final AccountListScreen accounts = shown(AccountListScreen.class);
        AppSteps.waitUntil(() -> accounts.getListAdapter().getCount() == 1);
        // Tapping row 0 opens the existing account in the setup form, with its user name filled
        // in.
        tap(accounts.getListView(), 0);
        form = shown(AccountSetupScreen.class);
        assertEquals("ana@campus.example", ((EditText) form.getView().findViewById(R.id.fragment_account_info_username_edit)).getText().toString());
        text(form.getView(), R.id.fragment_account_info_password_edit, "second");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_generic_save));
        AppSteps.waitUntil(() -> current() == accounts);
        List<PONAccount> stored = StoreFactory.getAccountDao(activity, false).findAccounts(activity, null, (String) null);
        // Exactly one stored account proves the second save replaced the first account instead of
        // adding a new one.
        assertEquals(1, stored.size());
        // The password reads back from the account's domain field, where this account keeps it, so
        // "second" here shows the new password was saved.
        assertEquals("second", stored.get(0).domain);

        // back home, a link that asks for an account of the service: the account is picked and,
        // once the service is trusted, linked to it
        while (activity.getFragmentManager().getBackStackEntryCount() > 0) {
            // Running the looper after each back press lets the pop finish; otherwise the loop
            // would keep reading a back-stack count that has not dropped yet.
            activity.onBackPressed();
            AppSteps.runLooper();
        }
        // No account is linked to the service before the link, so the assertTrue at the end proves
        // it was the pick that linked one.
        assertFalse(AccountLookup.hasAccount(activity, server.serviceUrl()));
        // The service URL is URL-encoded because it contains characters such as : and / that would
        // otherwise break the query string. sauth=1 makes the link ask for an account of that
        // service, which opens the account list.
        activity.processUrl("pon://print?surl=" + URLEncoder.encode(server.serviceUrl(), "UTF-8") + "&sauth=1");
        final AccountListScreen pick = shown(AccountListScreen.class);
        AppSteps.waitUntil(() -> pick.getListAdapter().getCount() == 2);
        tap(pick.getListView(), 1);
        // Picking an account raises a trust dialog. Only after its positive button is clicked and
        // the looper runs is the account linked to the service.
        AlertDialog trust = ShadowAlertDialog.getLatestAlertDialog();
        trust.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSteps.runLooper();
        assertTrue(AccountLookup.hasAccount(activity, server.serviceUrl()));
    }

    @Test
    public void requiredJobAccountingInputKeepsOkDisabledUntilValid() throws Exception {
        // These entries form the provider's query, a search by printer number with user
        // credentials. The first record of the result is taken, so get(0) throws if the server
        // returns no match.
        Map<String, String> search = new HashMap<>();
        search.put("arg_service_url", server.serviceUrl());
        search.put("searchType", "searchByPrinterNum");
        search.put("searchPrinterNum", "P300");
        search.put("userEmail", "ada@example.org");
        search.put("userPassword", "lovelace");
        PONPrinter printer = AppConfig.getFirstProvider().execute(search).records.get(0).printer;
        // The one-element array lets the anonymous listener store its result. It stays null until
        // onPrintOptionsResult runs, so the final assertEquals with FALSE also proves the callback
        // came.
        final Boolean[] cancelled = new Boolean[1];
        activity.applySettings(printer, new HashMap<String, String>(), new PrintJobListener2() {
            @Override
            public void onPrintOptionsResult(boolean wasCancelled) {
                cancelled[0] = wasCancelled;
            }

            @Override
            public void onConfigurationResult(UserConfigurationActionBase action, boolean save) {
            }
        });
        AppSteps.runLooper();
        // The print options dialog is looked up by its class-name tag, and its OK button and email
        // field come from its view.
        View dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(PrintOptionsDialog.class.getName())).getView();
        Button ok = (Button) dialog.findViewById(R.id.fragment_print_setting_button_ok);
        EditText email = (EditText) dialog.findViewById(R.id.fragment_print_job_accounting_email_address_edit);
        // With the required job-accounting email still empty, OK starts disabled. Invalid text
        // keeps it disabled, and only a valid address enables it.
        assertFalse(ok.isEnabled());
        email.setText("not an address");
        assertFalse(ok.isEnabled());
        email.setText("ana@campus.example");
        assertTrue(ok.isEnabled());
        ok.performClick();
        AppSteps.runLooper();
        // FALSE means the options were confirmed, not cancelled.
        assertEquals(Boolean.FALSE, cancelled[0]);
    }

    private void openSettingsEntry(int index) throws InterruptedException {
        activity.findViewById(R.id.module_entry_settings).performClick();
        tap(shown(SettingsScreen.class).getListView(), index);
    }

    private static void tap(ListView list, int position) {
        // The row view is built from the adapter, not taken from the list's children, so a tap
        // works before the list has laid out any rows.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    private static void text(View form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /**
     * Blocks until the primary container holds a fragment of the given type, then reads current()
     * again and casts it. The cast holds as long as nothing replaced the fragment in between.
     */
    private <T extends Fragment> T shown(final Class<T> type) throws InterruptedException {
        AppSteps.waitUntil(() -> type.isInstance(current()));
        return type.cast(current());
    }

    /**
     * Returns the fragment now in the activity's primary container, or null if the container is
     * empty.
     */
    private Fragment current() {
        return activity.getFragmentManager().findFragmentById(activity.getPrimaryContainerId());
    }


}
