package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import common.UrlUtils;

/**
 * The reply forms the two parsers branch on, and the deep-link and service URL forms.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsersTest {

    /**
     * The reply has a public printer P1 whose submit list names P12 and P13 but not itself, a pull
     * printer P12 that lists itself, a parent group G1, and a public P20 that lists itself;
     * resultCount is 4 while totalCount is 7.
     */
    private static final String SEARCH_REPLY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<result><userMessage>ok</userMessage><errText/><resultCount>4</resultCount><totalCount>7</totalCount>"
            + "<printer printerID=\"P1\"><printerClass>public</printerClass><submitJobPrinter>P12,P13</submitJobPrinter>"
            + "<jobAccounting><jobAccountingInputs><langDict><langDict locale=\"fr_CA\" RC=\"Code de libération\"/></langDict>"
            + "<releaseCode use=\"required\" label=\"Release code\" langDictKey=\"RC\" type=\"Numeric\" minLength=\"4\" maxLength=\"8\"/>"
            + "</jobAccountingInputs></jobAccounting></printer>"
            + "<printer printerID=\"P12\"><printerClass>pull</printerClass><submitJobPrinter>P12</submitJobPrinter></printer>"
            + "<parent printerID=\"G1\"><printerClass>group</printerClass></parent>"
            + "<printer printerID=\"P20\"><printerClass>public</printerClass><submitJobPrinter>P20</submitJobPrinter></printer>"
            + "</result>";

    @Test
    public void searchReplyGivesParentsFirstAndMatchesWholePrinterIds() {
        // The service name and URL go into each record; "fr" picks the language used for labels.
        PrinterGroup group = PrinterResponseParser.parseResponse(SEARCH_REPLY, "Campus", "http://svc/DocAPI", "fr");

        assertEquals(0, group.code);
        // copies comes from totalCount, 7, not from resultCount, 4.
        assertEquals("7", group.copies);
        List<PONPrinterRecord> records = group.records;
        // G1 is third in the XML but comes first, ahead of the printers P1, P12 and P20, which
        // keep the reply's order.
        assertEquals("G1", records.get(0).printerName);
        assertTrue(records.get(0).isParent());
        assertTrue(records.get(0).parentPath.startsWith("<parent printerID=\"G1\">"));
        assertFalse(records.get(1).isParent());
        assertEquals("pull", records.get(2).printer.attributes.get("key_printer_class"));
        // P1's list names P12 and P13, not P1 itself.
        assertTrue(records.get(1).canSubmitJob());
        // P12 is a pull printer whose list holds only its own id, and it cannot take a job.
        assertFalse(records.get(2).canSubmitJob());

        // A stored record is parsed again alone, as the printer stores do.
        assertEquals("P1", PrinterResponseParser.parsePrinter(records.get(1).parentPath, "en").attributes.get("key_printer_id"));

        // A public printer that does not list itself is dropped.
        group.filterPrinters();
        // Filtering drops P1, so four records become three: G1, P12, P20, and P12 moves to index
        // 1.
        assertEquals(3, records.size());
        assertEquals("P12", records.get(1).printerName);
    }

    @Test
    public void jobAccountingLabelFollowsTheLanguage() {
        // The French label comes from the fr_CA langDict entry with the release code's langDictKey
        // RC; English has no entry and keeps the label attribute.
        String fr = PrinterResponseParser.parseResponse(SEARCH_REPLY, "", "", "fr").records.get(1).printer.attributes.get("key_jai_release_code_label");
        String en = PrinterResponseParser.parseResponse(SEARCH_REPLY, "", "", "en").records.get(1).printer.attributes.get("key_jai_release_code_label");
        assertEquals("Code de libération", fr);
        assertEquals("Release code", en);
    }

    @Test
    public void unreadableRepliesGive102AndNoJob() {
        // Truncated XML and plain error text both give code 102.
        assertEquals(102, PrinterResponseParser.parseResponse("<result><printer>", "", "", "en").code);
        assertEquals(102, PrinterResponseParser.parseResponse("Service Unavailable", "", "", "en").code);
        // A job reply that cannot be parsed gives null, not an empty map.
        assertNull(PrintJobResponseParser.parseJobResponse("<jobResult>", false));
    }

    @Test
    public void jobWaitingForAuthenticationIsPendingOnTheServer() {
        // jobState 4 with jobComplete pending and a required processing service makes the job
        // pending on the server with an authentication page.
        HashMap<String, String> reply = PrintJobResponseParser.parseJobResponse("<r><jobReferenceID>J7</jobReferenceID>"
                + "<jobReleaseCode>4711</jobReleaseCode><userMessage>I05: Bitte anmelden: Raum 2</userMessage><jobState>4</jobState>"
                + "<jobProcessingServices><jobProcessingService use=\"required\" uri=\" https://svc/auth?job=J7 \"/></jobProcessingServices>"
                + "<jobComplete>pending</jobComplete></r>", false);

        assertEquals("PENDING_SERVER", reply.get("key_status"));
        assertEquals("true", reply.get("key_authentication_required"));
        // The URI is given with spaces around it and comes back trimmed.
        assertEquals("https://svc/auth?job=J7", reply.get("key_authentication_url"));
        // The leading "I05: " code is removed from the user message.
        assertEquals("Bitte anmelden: Raum 2", reply.get("key_usesr_message"));
        // The reply has a jobReleaseCode of 4711, yet no release code key is set for it.
        assertNull(reply.get("key_release_code"));
    }

    @Test
    public void jobWaitingWithoutAnAuthenticationPageNeedsNone() {
        HashMap<String, String> reply = PrintJobResponseParser.parseJobResponse("<r><jobReferenceID>J8</jobReferenceID>"
                + "<jobState>4</jobState><jobComplete>pending</jobComplete></r>", false);

        assertEquals("PENDING_SERVER", reply.get("key_status"));
        // Without a processing service the flag is "false" and the URL an empty string, not null.
        assertEquals("false", reply.get("key_authentication_required"));
        assertEquals("", reply.get("key_authentication_url"));
    }

    @Test
    public void deepLinkFlagsAndServiceUrlParts() {
        // The service URL is percent-encoded inside the link's surl value.
        String link = "pon://print?surl=https%3A%2F%2F127.0.0.1%3A8443%2Fsvc%2FDocAPI&pid=P100&sauth=1&dp=1";

        // The flags are combined with bitwise or: 4 | 2 | 8 is 14.
        assertEquals(4 | 2 | 8, UrlFlagParser.parseFlags(link));
        String surl = UrlUtils.parseQuery(link).get("surl");
        String[] parts = UrlUtils.splitUrl(surl, false);
        // For this https URL parts[0] is "true", parts[1] the host with its port and parts[2] the
        // path.
        assertEquals("true", parts[0]);
        assertEquals("127.0.0.1:8443", parts[1]);
        assertEquals("/svc/DocAPI", parts[2]);
        // With the second argument true, parts[1] is the host without the port.
        assertEquals("127.0.0.1", UrlUtils.splitUrl(surl, true)[1]);
    }
}
