/*
 * Drives the printer picker activity through Robolectric while a PrintServer runs on a free port
 * and a ServiceScanService is bound for the picker. Before and after each test, freshProcess
 * clears the static singletons so no results, session or default printer pass from one test to the
 * next. The teardown also closes the database helper. The helpers are used in a fixed pattern:
 * picker builds the activity and drains the main looper; openTab clicks a tab; screen returns the
 * fragment in the activity's primary container. Screen work runs asynchronously, so every check
 * that follows a load first waits with AppSteps.waitUntil on an updating flag, an adapter count or
 * a task store.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ricohusa.hotspotprinting.activity.MainActivity;
import com.sollavik.mobile.library.v4.datatype.PrinterSelectionUsage;
import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import contacts.ContactsStandIn;
import printserver.PrintServer;

/**
 * The printer screens as the picker activity shows them, against the stand-in print service
 * (stored as the account's private service): keyword search, saved and default printers with the
 * home header, the release picker's result, the detail screen's update and phone contact (through
 * a stand-in of the contacts provider), and the lists of a printer
 * link, of the account's private printers and of the services found on the local network.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterScreensTest {

    private PrintServer server;
    private Context context;
    /**
     * Kept so the service can be destroyed in teardown.
     */
    private ServiceController<ServiceScanService> scanService;
    /**
     * The saved service; its serviceType is later linked to an account in the enterprise-tab test.
     */
    private PONServiceInfo service;

    @Before
    public void startServer() throws Exception {
        server = PrintServer.start(0, new File("stubs/print-server/printers.xml"));
        // Singletons are cleared before the application context is used, so nothing built in an
        // earlier test is reused.
        freshProcess();
        context = RuntimeEnvironment.getApplication();
        // the picker binds the local-network scan service, as Android would hand it over
        scanService = Robolectric.buildService(ServiceScanService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, ServiceScanService.class), scanService.get().onBind(new Intent()));
        // save returns the stored service info, which is kept for the later account link and
        // network-cache steps.
        service = StoreFactory.getServiceInfoDao(context, false).save(context, new PONServiceInfo("Campus", server.serviceUrl(), true));
    }

    @After
    public void stopServer() {
        // Teardown order: stop the server, destroy the bound service, close the database helper,
        // then clear the singletons again.
        server.stop();
        scanService.destroy();
        new SollaVikDatabase(context).close();
        freshProcess();
    }

    /** As in a new process: no search results, session or default printer kept from another test. */
    private static void freshProcess() {
        ReleaseSettings.instance = null;
        PrintSettings.instance = null;
        PrinterCache.instance = null;
        PrinterSearchSetup.INSTANCE = null;
        PrintSession.instance = null;
        // Here the instance is kept and only its defaultPrinter field is cleared.
        DefaultPrinterStore.getInstance().defaultPrinter = null;
    }

    @Test
    public void keywordSearchListsTheServicesPrintersOrTheEmptyState() {
        Activity picker = picker(new Intent(context, MainNavigationEntry.class));
        SearchPrinterScreen search = openTab(picker, R.id.module_printer_selector_search_text_view);

        // The keyword search lists the printers sorted by id, unlike the nearby order in
        // PrintServiceClientsTest.
        search(search, "acme");
        assertEquals(Arrays.asList("P100", "P200", "P210"), ids(search.adapter));
        assertEquals("3 printers found", footer(search));
        // back on the tab, the last search is shown again
        openTab(picker, R.id.module_printer_selector_saved_text_view);
        SearchPrinterScreen back = openTab(picker, R.id.module_printer_selector_search_text_view);
        // The results are loaded again when the tab returns, so the test waits for three rows
        // before reading the box.
        AppSteps.waitUntil(() -> back.adapter.getCount() == 3);
        assertEquals("acme", keywordBox(back).getText().toString());

        // The old fragment was replaced by the tab switch, so the new one is used from here on.
        search = back;
        search(search, "no such printer");
        assertEquals(0, search.adapter.getCount());
        // An empty search still shows the footer, with a count of zero.
        assertEquals("0 printers found", footer(search));
    }

    @Test
    public void savedPrinterBecomesTheHomeDefaultAndIsDeleted() {
        // the home header opens the picker
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The looper is drained so the home header is laid out before it is clicked.
        AppSteps.runLooper();
        home.findViewById(R.id.module_printer_info_group).performClick();
        // The click only records the intent to start the picker; the picker is built from that
        // intent.
        Activity picker = picker(shadowOf(home).getNextStartedActivity());
        SearchPrinterScreen search = openTab(picker, R.id.module_printer_selector_search_text_view);
        search(search, "acme");
        // printing from the saved-printer selection screen offers the QR code search
        assertTrue(shadowOf(picker).getOptionsMenu().findItem(R.id.action_qr_code_search).isVisible());
        // Row 1 is P200; saving the checked rows runs a PrinterKeyBatchTask, and the wait lasts
        // until the store accepts a new one, that is, until the save is done.
        search.getListView().setItemChecked(1, true);
        search.onSave();
        AppSteps.waitUntil(() -> SavedPrinterStore.getInstance().canStart(PrinterKeyBatchTask.class.getName()));
        // the picker is the saved-printer selection screen: a tapped result is saved, the picker closes
        search.getListView().performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());

        picker = picker(new Intent(context, MainNavigationEntry.class));
        PrinterListScreen saved = screen(picker);
        // Two printers are saved: P200 through the checked row and P100 through the tap on row 0.
        AppSteps.waitUntil(() -> saved.adapter.getCount() == 2);
        assertTrue(ids(saved.adapter).containsAll(Arrays.asList("P100", "P200")));
        // The saved list's order is not fixed by this test, so P100's row is looked up.
        int laserWriter = ids(saved.adapter).indexOf("P100");
        // a tap makes it the default printer and closes the picker
        saved.getListView().performItemClick(null, laserWriter, 0);
        assertTrue(picker.isFinishing());
        // The home header shows P100's organization name, which the nearby search in
        // PrintServiceClientsTest also reports for P100.
        assertEquals("Bibliothèque du campus nord", headerText());

        picker = picker(new Intent(context, MainNavigationEntry.class));
        PrinterListScreen again = screen(picker);
        AppSteps.waitUntil(() -> again.adapter.getCount() == 2);
        // A row is built directly from the adapter to check the default-printer mark next to P100.
        View row = again.adapter.getView(laserWriter, null, again.getListView());
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_item_printer_info_default_imageview).getVisibility());
        again.getListView().setItemChecked(0, true);
        again.getListView().setItemChecked(1, true);
        // Discarding both checked rows runs a SavedPrintersTask; after it ends both the list and
        // the savedPrinters store are empty, and the header falls back to the no-printer label.
        again.onDiscard();
        AppSteps.waitUntil(() -> SavedPrinterStore.getInstance().canStart(SavedPrintersTask.class.getName()));
        assertEquals(0, again.adapter.getCount());
        assertTrue(StoreFactory.openPrinterStore(context, "savedPrinters", false).queryRecords(context, null, null).isEmpty());
        assertEquals(context.getString(R.string.LABEL_NOPRINTER), headerText());
    }

    @Test
    public void releasePickerReturnsTheChosenPrinter() {
        HashMap<String, String> job = new HashMap<>();
        job.put("key_printer_id", "P200");
        Intent intent = new Intent(context, MainNavigationEntry.class)
                .putExtra("arg_print_job_info", new PONPrintJobInfo(job))
                .putExtra("arg_printer_selector_usage", (Parcelable) PrinterSelectionUsage.TO_RELEASE)
                .putExtra("arg_service_url", server.serviceUrl());
        Activity picker = picker(intent);
        // In release usage the picker opens on the release info screen, not on the tab screens.
        assertTrue(screen(picker) instanceof ReleasePrinterInfoScreen);

        SearchPrinterScreen search = openTab(picker, R.id.module_printer_selector_search_text_view);
        // the held job's queue lists its release stations only
        search(search, "acme");
        assertEquals(Arrays.asList("P210"), ids(search.adapter));
        search.getListView().performItemClick(null, 0, 0);

        assertTrue(picker.isFinishing());
        // A tap in release usage returns RESULT_OK with the chosen printer in the arg_printer
        // extra instead of saving it.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PONPrinter chosen = shadowOf(picker).getResultIntent().getParcelableExtra("arg_printer");
        assertEquals("P210", chosen.attributes.get("key_printer_id"));
    }

    @Test
    public void detailUpdateReadsTheServersFreshCopyAndKeepsThePhoneContact() {
        // The contacts provider is registered under the real authority, so ContactSync's writes
        // and the query below go to it.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        HashMap<String, String> params = new HashMap<>();
        params.put("arg_service_url", server.serviceUrl());
        params.put("arg_service_name", "Campus");
        // Searching by printer number returns P100 alone as record 0.
        params.put("searchPrinterNum", "P100");
        PONPrinterRecord fresh = AppConfig.getFirstProvider().execute(params).records.get(0);
        // parentPath holds the printer's own reply text, as ReplyParsersTest shows, so swapping
        // the model name there gives an outdated copy.
        String staleText = fresh.parentPath.replace("LaserWriter 400", "Old model");
        // The outdated text is parsed into a printer and wrapped in a record with the fresh one's
        // queue and host.
        PONPrinterRecord stale = new PONPrinterRecord(PrinterResponseParser.parsePrinter(staleText, "en"),
                "P100", staleText, fresh.queueName, fresh.hostName);
        // The outdated copy is saved, so the detail screen starts from it.
        SavedPrinterStore.getInstance().handleRecord(context, stale);

        MainNavigationEntry picker = picker(new Intent(context, MainNavigationEntry.class));
        picker.openPrinterDetails(new ArrayList<>(Arrays.asList(stale)), false);
        PrinterDetailFragment2 detail = screen(picker);
        TextView model = (TextView) detail.getView().findViewById(R.id.fragment_printer_detail_printer_model);
        // Before the update the screen shows the stored, outdated model.
        assertEquals("Old model", model.getText().toString());
        // The contact action adds the printer to the contacts; the wait lasts until the row
        // exists.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_generic_op_on_contact));
        AppSteps.waitUntil(() -> ContactSync.contactExists(picker, stale));

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_update_single));
        // The update reads the server's copy; the screen and the saved store then both show the
        // real model.
        AppSteps.waitUntil(() -> "LaserWriter 400".equals(model.getText().toString()));
        PONPrinterRecord stored = StoreFactory.openPrinterStore(context, "savedPrinters", false).getRecord(context, "P100", "en");
        assertEquals("LaserWriter 400", stored.printer.attributes.get("key_info_model"));
        // the contact was written again from the fresh copy, one set of rows; the next tap removes it
        assertTrue(ContactSync.contactExists(picker, stale));
        // Every data row's MIME type is collected; if the update had added a second set of rows, a
        // type would appear twice and the set would be smaller than the list.
        List<String> kinds = new ArrayList<>();
        try (Cursor rows = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.Data.MIMETYPE}, null, null, null)) {
            while (rows.moveToNext()) {
                kinds.add(rows.getString(0));
            }
        }
        assertEquals(new HashSet<>(kinds).size(), kinds.size());
        // The same action, tapped again, removes the contact.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_generic_op_on_contact));
        AppSteps.waitUntil(() -> !ContactSync.contactExists(picker, stale));
        // set as default, the printer closes the picker
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_generic_set_default));
        AppSteps.waitUntil(picker::isFinishing);
    }

    @Test
    public void linkAccountAndNetworkListTheirPrinters() {
        MainNavigationEntry picker = picker(new Intent(context, MainNavigationEntry.class));
        // a scanned printer link lists the printer it names; a tap opens its details
        picker.handleInput("pon://?pid=P100&surl=" + server.serviceUrl());
        PrinterTriageScreen triage = screen(picker);
        // The link names P100 only, so the triage list waits for exactly one row.
        AppSteps.waitUntil(() -> triage.getListAdapter().getCount() == 1);
        assertEquals(Arrays.asList("P100"), ids(triage.getListAdapter()));
        triage.getListView().performItemClick(null, 0, 0);
        // The tap opens the local printer detail screen in the primary container.
        assertTrue(screen(picker) instanceof LocalPrinterDetailScreen);

        // the enterprise tab shows the private printer only once the service has the account
        picker = picker(new Intent(context, MainNavigationEntry.class));
        EnterprisePrinterScreen enterprise = openTab(picker, R.id.module_printer_selector_enterprise_text_view);
        AppSteps.waitUntil(() -> !enterprise.updating);
        // With no account yet, the enterprise list is empty once loading ends.
        assertEquals(0, enterprise.adapter.getCount());
        PONAccount account = StoreFactory.getAccountDao(context, false).saveAccount(context,
                new PONAccount("ada@example.org", "", server.serviceUrl(), "lovelace", ""));
        // The account is linked to the saved service's type, which is what lets the enterprise tab
        // reach that service's private printers.
        StoreFactory.getAccountServiceStore(context, false).replaceLinks(context, account.accountId,
                Collections.singletonList(service.serviceType), true);
        // The list does not reload on its own; the update menu item starts a new load.
        enterprise.onOptionsItemSelected(new RoboMenuItem(R.id.action_update_list));
        AppSteps.waitUntil(() -> !enterprise.updating);
        // P300 is the only private printer; the public ones seen in the search are not listed
        // here.
        assertEquals(Arrays.asList("P300"), ids(enterprise.adapter));

        // the network tab asks the services the local-network scan found, with their account
        PrintSession.instance.cache.put(service, true, "1");
        BroadcastPrinterScreen network = openTab(picker, R.id.module_printer_selector_network_text_view);
        AppSteps.waitUntil(() -> !network.updating);
        // The network tab gets the three public printers and also P300, because the account linked
        // above is used when asking the service.
        assertEquals(Arrays.asList("P100", "P200", "P210", "P300"), ids(network.adapter));
    }

    // ---- helpers

    private MainNavigationEntry picker(Intent intent) {
        // setup runs the activity to resumed, and draining the looper lets posted fragment work
        // finish before the test reads any screen.
        MainNavigationEntry activity = Robolectric.buildActivity(MainNavigationEntry.class, intent).setup().get();
        AppSteps.runLooper();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T> T screen(Activity host) {
        // The looper is drained first so pending fragment transactions are committed before the
        // lookup.
        AppSteps.runLooper();
        // The cast is unchecked: a caller that expects the wrong screen type fails with
        // ClassCastException where it assigns the result.
        return (T) host.getFragmentManager().findFragmentById(((ActionBarHost) host).getPrimaryContainerId());
    }

    /** Taps a tab of the printer tab bar. */
    private static <T> T openTab(Activity host, int tab) {
        host.findViewById(tab).performClick();
        // The click replaces the fragment, and screen drains the looper before returning it.
        return screen(host);
    }

    private static void search(SearchPrinterScreen screen, String keyword) {
        EditText box = keywordBox(screen);
        box.setText(keyword);
        // Firing the search action on the box starts the search as the keyboard's search key
        // would; the wait lasts until the screen is no longer updating.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppSteps.waitUntil(() -> !screen.updating);
    }

    private static EditText keywordBox(SearchPrinterScreen screen) {
        return (EditText) screen.getView().findViewById(R.id.fragment_search_printer_keyword_edit);
    }

    private static String footer(PrinterListFragment screen) {
        return ((TextView) screen.footView.findViewById(R.id.list_item_printer_footview_info_textview)).getText().toString();
    }

    private static List<String> ids(ListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every adapter item is expected to be a PONPrinterRecord; its printerName is the
            // printer id these tests compare.
            ids.add(((PONPrinterRecord) adapter.getItem(i)).printerName);
        }
        return ids;
    }

    private String headerText() {
        // A new home activity is built each time, so the header shows the default printer as it is
        // stored now.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppSteps.runLooper();
        return ((TextView) home.findViewById(R.id.module_printer_main_info_textview)).getText().toString();
    }


}
