/*
 * Runs PrinterSyncTask against the plug-in's provider authority and reads the app's stores
 * afterwards. PluginContentProvider is registered under PLUGIN and filled through put.
 * runMigration runs the task to completion, idles the main looper so the listener's callback lands
 * in finished, and checks that the holder allows the task name to start again. The first test
 * seeds printers, a job, two services, an account and two links, then reads each back through
 * StoreFactory. The second test runs with no provider registered and expects the same finished
 * entry and no accounts.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import plugin.PluginContentProvider;

/**
 * The one-time copy of the older plug-in app's data, started as the home screen starts it: the
 * stand-in provider's printers, jobs, services, accounts and their links land in the app's own
 * tables under new ids; with no plug-in the task still ends normally.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    /**
     * The provider authority, also passed to the task; the test checks that the app's authority
     * string matches it, so the task reads the provider registered here.
     */
    private static final String PLUGIN = "com.sollavik.mobile.plugin";
    private static final String OFFICE = "http://127.0.0.1:8631/DocAPI";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each onUpdateFinished call adds "status code", in call order.
     */
    private final List<String> finished = new ArrayList<String>();

    @After
    public void closeDatabase() {
        // Closes the app database after each test.
        new SollaVikDatabase(activity).close();
    }

    @Test
    public void copiesPluginTablesWithIdsRemapped() throws Exception {
        Robolectric.setupContentProvider(PluginContentProvider.class, PLUGIN);
        assertEquals(PLUGIN, activity.getString(R.string.plugin_content_provider_authority));
        ContentResolver plugin = activity.getContentResolver();
        put(plugin, "savedPrinters", "printer_id", "p1", "printer_text", "<printer printerID=\"p1\"/>", "service_name", "Office", "service_url", OFFICE);
        put(plugin, "defaultPrinters", "printer_id", "p1", "printer_text", "<printer printerID=\"p1\"/>", "service_name", "Office", "service_url", OFFICE);
        put(plugin, "printJobs", "key_print_time", "20240101T120000", "key_document_path", "/a.pdf", "key_printer_id", "p1",
                "key_printer_org_name", "Lobby", "key_service_uri", OFFICE, "key_status", "SUCCESSFUL");
        // The services are seeded with external ids 5 and 7, and the links refer to those ids.
        // After migration, the links are checked against each copied service's serviceType rather
        // than the old ids.
        put(plugin, "services", "_id", "5", "name", "SollaVik Hosted", "url", AppConfig.getDirSearchUrl(), "source", "0", "is_enabled", "0");
        put(plugin, "services", "_id", "7", "name", "Office", "url", OFFICE, "source", "1", "is_enabled", "1");
        // Name and password are stored encrypted with the same key. After migration the name reads
        // back as userName and the password appears in domain, as asserted below.
        put(plugin, "accounts", "_id", "3", "name", CryptoHelper.encrypt("CRYPTO_KEY_PLACEHOLDER", "ann"),
                "password", CryptoHelper.encrypt("CRYPTO_KEY_PLACEHOLDER", "pw"), "email", "Org", "login_name", OFFICE, "type", "");
        put(plugin, "asLinks", "account_ext_id", "3", "service_ext_id", "7");
        put(plugin, "asLinks", "account_ext_id", "3", "service_ext_id", "5");

        runMigration();

        // Both tests expect this same first entry, so a missing plug-in does not change the
        // reported status.
        assertEquals("0 34305", finished.get(0));
        assertEquals("p1", StoreFactory.openPrinterStore(activity, "savedPrinters", false).getRecord(activity, "p1", "en").printerName);
        // The default printer store, asked with an empty id, still returns p1.
        assertEquals("p1", StoreFactory.openPrinterStore(activity, "defaultPrinters", false).getRecord(activity, "", "en").printerName);
        assertEquals(1, StoreFactory.openJobStore(activity, false).queryByPrintTimes(activity, null, null).size());

        PONServiceInfo office = StoreFactory.getServiceInfoDao(activity, false).getByUrl(activity, null, OFFICE).get(0);
        PONServiceInfo hosted = StoreFactory.getServiceInfoDao(activity, false).getByUrl(activity, null, AppConfig.getDirSearchUrl()).get(0);
        PONAccount ann = StoreFactory.getAccountDao(activity, false).findAccounts(activity, null, (String) null).get(0);
        assertEquals("ann", ann.userName);
        assertEquals("pw", ann.domain);
        // The links are looked up by the account's new id as a string, and both seeded links must
        // be present.
        List<Integer> linked = StoreFactory.getAccountServiceStore(activity, false).getServiceExtIds(activity, String.valueOf(ann.accountId));
        assertEquals(2, linked.size());
        assertTrue(linked.contains(office.serviceType));
        assertTrue(linked.contains(hosted.serviceType));
    }

    @Test
    public void withoutPluginTheTaskEndsNormally() throws Exception {
        runMigration();
        assertEquals("0 34305", finished.get(0));
        assertTrue(StoreFactory.getAccountDao(activity, false).findAccounts(activity, null, (String) null).isEmpty());
    }

    private void runMigration() throws Exception {
        // The task runs in the background, and get waits up to ten seconds, throwing on timeout.
        // Idling the main looper then delivers the completion callback, and canStart afterwards
        // shows that the holder no longer counts the task as running.
        InstanceHolder tasks = new InstanceHolder();
        String name = PrinterSyncTask.class.getName();
        MenuActionListener listener = new MenuActionListener() {
            @Override
            public void onUpdateFinished(int status, int code, String result) {
                finished.add(status + " " + code);
            }
        };
        PrinterSyncTask task = new PrinterSyncTask(activity, tasks, listener, name);
        task.execute(PLUGIN);
        tasks.tasks.put(name, task);
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tasks.canStart(name));
    }

    private static void put(ContentResolver resolver, String path, String... columns) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columns.length; i += 2) {
            values.put(columns[i], columns[i + 1]);
        }
        resolver.insert(Uri.parse("content://" + PLUGIN + "/" + path), values);
    }
}
