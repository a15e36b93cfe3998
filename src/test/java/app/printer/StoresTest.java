/*
 * Exercises the printer, print-job, print-service and account-link stores the factory returns,
 * with each test writing rows and reading them back through the same store objects. Printer
 * records go into two named tables, jobs are matched by print time, and services are looked up by
 * URL and deleted by their serviceType written as text. The assertions fix what callers can rely
 * on: the counts deletes return, which rows a repeated save replaces, and which lookups ignore
 * case.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's own stores as the factory hands them out, on real SQLite: saved and default printers,
 * print jobs, print services.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private static final String SERVICE = "http://127.0.0.1:8631/DocAPI";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void closeDatabase() {
        new SollaVikDatabase(context).close();
    }

    @Test
    public void printerSavedAndMadeDefaultReadsBack() {
        PrinterSettingsStore saved = StoreFactory.openPrinterStore(context, "savedPrinters", false);
        PrinterSettingsStore defaults = StoreFactory.openPrinterStore(context, "defaultPrinters", false);
        // With the last argument true the factory gives null for this table name, so only the
        // false form yields a usable store.
        assertNull(StoreFactory.openPrinterStore(context, "savedPrinters", true));

        assertTrue(saved.save(context, record("p1", "<parent printerID=\"p1\"></parent>")));
        assertTrue(saved.save(context, record("p2", "<printer printerID=\"p2\"></printer>")));
        assertTrue(defaults.save(context, record("p1", "<printer printerID=\"p1\"></printer>")));
        assertTrue(defaults.save(context, record("p2", "<printer printerID=\"p2\"></printer>")));

        PONPrinterRecord p1 = saved.getRecord(context, "p1", "en");
        assertEquals(SERVICE, p1.hostName);
        assertEquals("Office", p1.queueName);
        // p1 went into this store with a <parent> element, yet the parent path read back is the
        // <printer> form, and the test requires exactly that.
        assertEquals("<printer printerID=\"p1\"></printer>", p1.parentPath);
        assertEquals(2, saved.queryRecords(context, null, null).size());
        // the default table keeps only the last printer made default
        assertEquals(1, defaults.queryRecords(context, null, null).size());
        // An empty printer id still finds a record in the default table: the single row, p2, left
        // by the last save.
        assertEquals("p2", defaults.getRecord(context, "", "en").printerName);

        // The delete returns how many rows it removed: one id given, one row gone.
        assertEquals(1, saved.deleteByIds(context, new String[]{"p1"}));
        assertNull(saved.getRecord(context, "p1", "en"));
    }

    @Test
    public void printJobsSavedAndListed() {
        JobUpdateListener jobs = StoreFactory.openJobStore(context, false);
        jobs.save(context, job("20240101T120000", "PROCESSING"));
        jobs.save(context, job("20240102T090000", "PROCESSING"));
        // the same print time and document update the stored job
        jobs.save(context, job("20240101T120000", "SUCCESSFUL"));

        // Null selection and null times return every job, and the two saves of the first print
        // time count as one row.
        List<PONPrintJobInfo> all = jobs.queryByPrintTimes(context, null, null);
        assertEquals(2, all.size());
        List<PONPrintJobInfo> first = jobs.queryByPrintTimes(context, null, new String[]{"20240101T120000"});
        assertEquals("SUCCESSFUL", first.get(0).attributes.get("key_status"));

        assertEquals(1, jobs.deleteByPrintTimes(context, new String[]{"20240102T090000"}));
        assertEquals(1, jobs.queryByPrintTimes(context, null, null).size());
    }

    @Test
    public void serviceSavedFoundByUrlAndDeleted() {
        ServiceInfoDao services = StoreFactory.getServiceInfoDao(context, false);
        PONServiceInfo stored = services.save(context, new PONServiceInfo("Office", SERVICE, true));
        assertNotNull(stored);
        assertTrue(stored.enabled);

        // Upper-casing the URL and adding a trailing slash still matches, so the lookup ignores
        // case and a closing slash.
        List<PONServiceInfo> found = services.getByUrl(context, null, SERVICE.toUpperCase() + "/");
        assertEquals(1, found.size());
        assertEquals(stored.serviceType, found.get(0).serviceType);
        // only one service is enabled: the seeded hosted service was switched off
        assertFalse(services.getByUrl(context, null, AppConfig.getDirSearchUrl()).get(0).enabled);

        // Links account 4 to the new service before the delete, so the last check shows that the
        // link went with the service.
        StoreFactory.getAccountServiceStore(context, false).replaceLinks(context, 4, Collections.singletonList(stored.serviceType), true);
        assertEquals(1, services.deleteServices(context, new String[]{String.valueOf(stored.serviceType)}));
        assertTrue(services.getByUrl(context, null, SERVICE).isEmpty());
        assertTrue(StoreFactory.getAccountServiceStore(context, false).getServiceExtIds(context, "4").isEmpty());
    }

    private static PONPrinterRecord record(String id, String xml) {
        return new PONPrinterRecord(null, id, xml, "Office", SERVICE);
    }

    private static PONPrintJobInfo job(String printTime, String status) {
        HashMap<String, String> a = new HashMap<String, String>();
        a.put("key_print_time", printTime);
        a.put("key_document_path", "/doc-" + printTime + ".pdf");
        a.put("key_printer_id", "p1");
        a.put("key_printer_org_name", "Lobby");
        a.put("key_service_uri", SERVICE);
        a.put("key_status", status);
        return new PONPrintJobInfo(a);
    }
}
