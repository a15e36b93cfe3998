/*
 * Tests AppConfig's three print-service providers against a PrintServer started before each test
 * on a free loopback port and stopped after it. Each test builds its request as a plain string
 * map: nearbySearch also loads the map into AppSession, and job writes a small PDF whose path goes
 * into the map. The first provider returns a PrinterGroup of records for a search. The second
 * uploads, submits and polls jobs, whose reply text PrintJobResponseParser turns into a status
 * map. The third does plain HTTP lookups, fetches and thumbnail downloads.
 */
package app.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import printserver.PrintServer;

/**
 * The print-service clients that AppConfig creates, against the stand-in print service started
 * on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintServiceClientsTest {

    private PrintServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so every later URL is taken from
        // server.serviceUrl() rather than written into the test.
        server = PrintServer.start(0, new File("stubs/print-server/printers.xml"));
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A nearby search set up by AppSession: only wire fields are sent, records carry the service. */
    private Map<String, String> nearbySearch() {
        Map<String, String> params = new HashMap<>();
        // The service URL changes with each server start, so it is read again for every search.
        params.put("arg_service_url", server.serviceUrl());
        params.put("arg_service_name", "Campus");
        params.put("arg_service_id", "not-a-wire-field");
        params.put("arg_service_database_id", "-1");
        params.put("geoLocation", "45.5048,-73.5772");
        params.put("pageNum", "1");
        params.put("userLang", "fr");
        // The map is loaded into the session before execute runs, and the same map is then passed
        // to execute.
        AppSession.getInstance().applyParams(context, params);
        return params;
    }

    @Test
    public void directorySearchFindsNearbyPrintersOfTheService() {
        PrinterGroup group = AppConfig.getFirstProvider().execute(nearbySearch());

        assertEquals(0, group.code);
        // copies carries the reply's total count; ReplyParsersTest shows it coming from
        // totalCount, here three printers.
        assertEquals("3", group.copies);
        List<String> ids = new ArrayList<>();
        // Every record, not only the first, must carry the service's name as queueName and its URL
        // as hostName.
        for (PONPrinterRecord record : group.records) {
            ids.add(record.printerName);
            assertEquals("Campus", record.queueName);
            assertEquals(server.serviceUrl(), record.hostName);
        }
        // This is the order the nearby search returns, not sorted by id; the keyword search in
        // PrinterScreensTest lists the same printers as P100, P200, P210.
        assertEquals(List.of("P100", "P210", "P200"), ids);
        PONPrinter library = group.records.get(0).printer;
        assertEquals(server.serviceUrl(), library.attributes.get("key_service_uri"));
        // userLang "fr" in the search picks the French text for the network-login label.
        assertEquals("Identifiant réseau", library.attributes.get("key_jai_network_login_label"));
        assertEquals("Bibliothèque du campus nord", library.organization.displayName);
        // The distance is kept as a string with two decimals.
        assertEquals("0.00", library.address.distance);
    }

    @Test
    public void unreachableServiceGivesNoGroupAndLookupMinusOne() {
        // The URL string is kept so the same address can be asked again after the server is
        // stopped.
        String url = server.serviceUrl();
        // lookup returns the HTTP status, 200 while the server runs and -1 once it cannot be
        // reached.
        assertEquals(200, AppConfig.getThirdProvider().lookup(url, null));
        assertTrue(AppConfig.getThirdProvider().fetch(url).contains("<serviceID>svc-100</serviceID>"));
        server.stop();

        // An unreachable service gives null, not a group with an error code.
        assertNull(AppConfig.getFirstProvider().execute(nearbySearch()));
        assertEquals(-1, AppConfig.getThirdProvider().lookup(url, null));
    }

    private Map<String, String> job(String printerId, String stage) throws Exception {
        File pdf = File.createTempFile("job", ".pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // ISO-8859-1 writes each character as one byte; the two /Type /Page objects are why
            // the reply reports two pages.
            out.write("%PDF-1.4\n1 0 obj <</Type /Page>> endobj\n2 0 obj <</Type /Page>> endobj\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        Map<String, String> attrs = new HashMap<>();
        attrs.put("key_service_uri", server.serviceUrl());
        attrs.put("fileName", pdf.getAbsolutePath());
        attrs.put("jobDestination", printerId);
        attrs.put("key_printer_id", printerId);
        // A name with non-ASCII characters checks that it reaches the server and comes back intact
        // in the user message.
        attrs.put("jobName", "Résumé ✓");
        attrs.put("poCopies", "1");
        attrs.put("userLang", "en");
        attrs.put("arg_trust_all_certificates", "false");
        // Without a stage the attribute is absent; the preview test passes "Preview".
        if (stage != null) {
            attrs.put("docJobStage", stage);
        }
        return attrs;
    }

    @Test
    public void uploadedJobIsProcessingThenAStatusPollReportsItDone() throws Exception {
        Map<String, String> attrs = job("P100", null);
        // toJobString uploads the job and returns the raw reply text, which is parsed with the
        // flag set to true.
        HashMap<String, String> reply = PrintJobResponseParser.parseJobResponse(AppConfig.getSecondProvider().toJobString(attrs), true);

        assertEquals("PROCESSING", reply.get("key_status"));
        assertEquals("2", reply.get("key_doc_pages"));
        assertEquals("Job “Résumé ✓” received", reply.get("key_usesr_message"));

        // The job info joins what was sent with what the server replied, so the poll can find the
        // job by its reference id.
        PONPrintJobInfo job = new PONPrintJobInfo(attrs, reply);
        PONPrintJobInfo polled = AppConfig.getSecondProvider().createJobInfo(context, job, "en");
        assertEquals("SUCCESSFUL", polled.attributes.get("key_status"));
        assertEquals(reply.get("key_reference_id"), polled.attributes.get("key_reference_id"));

        // a job whose document is gone is an upload failure, not a job without its document
        assertTrue(new File(attrs.get("fileName")).delete());
        // With the document gone, toJobString gives null instead of reply text.
        assertNull(AppConfig.getSecondProvider().toJobString(attrs));
    }

    @Test
    public void previewJobPagesAreFetchedAsImages() throws Exception {
        Map<String, String> attrs = job("P100", "Preview");
        // A preview job takes two calls: the first submit sends the job, the second submits the
        // job info built from the first reply.
        String submitted = AppConfig.getSecondProvider().submit(attrs);
        PONPrintJobInfo job = new PONPrintJobInfo(attrs, PrintJobResponseParser.parseJobResponse(submitted, true));
        HashMap<String, String> done = PrintJobResponseParser.parseJobResponse(AppConfig.getSecondProvider().submit(job, "CA"), false);
        assertEquals("SUCCESSFUL", done.get("key_status"));

        // The URL of page 2 is outputURI, a slash, then the preview prefix, the page number, a dot
        // and the output format.
        String page = done.get("outputURI") + "/" + done.get("previewFilePrefix") + "2." + done.get("outputFormat");
        File target = DocumentCleaner.createCacheFile(context, "preview", "current", "/page2.png");
        // createThumbnail returns the path it wrote to, which must be the cache file passed in.
        assertEquals(target.getAbsolutePath(), AppConfig.getThirdProvider().createThumbnail(context, page, target.getAbsolutePath()));
        byte[] png = Files.readAllBytes(target.toPath());
        // The first four bytes of a PNG file are 0x89 followed by the letters P, N, G.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(png, 4));
    }
}
