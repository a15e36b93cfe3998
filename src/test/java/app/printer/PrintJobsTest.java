/*
 * Robolectric tests drive the app's activities, fragments and services against a PrintServer that
 * is built fresh for each test from a printers file. Every upload's fields are recorded through
 * RecordingClient, which is swapped into AppConfig.providerClasses. start clears singletons, the
 * default printer and earlier uploads, and stop restores the client class and shuts the server
 * down. Each test first stores a default printer found by searching the service. It then submits a
 * job through the preview, MainActivity or the system print service, and follows the job's state
 * in the job store through checkStatus, reading the shown fragments and dialogs. The last test
 * plays Android's print spooler with the Spooler class against DocumentPrintService's binder.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentInfo;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrinterCapabilitiesInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.IPrintService;
import android.printservice.IPrintServiceClient;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ricohusa.hotspotprinting.activity.MainActivity;
import com.ricohusa.hotspotprinting.activity.PrintJobHistoryActivity;
import com.ricohusa.hotspotprinting.activity.PrintPreviewActivity;
import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import printserver.PrintServer;

/**
 * The print path against the stand-in print service: preview, options and accounting inputs,
 * upload, status, history, release and authentication, as the activities run them.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {

    /** The print-service client, keeping the fields of each job it uploads. */
    public static class RecordingClient extends PrintServiceClient {
        /**
         * The list is static because the app creates the client instances itself. start clears it,
         * so index 0 and index 1 are this test's first and second uploads.
         */
        static final List<Map<String, String>> uploads = new ArrayList<>();

        @Override
        public String submit(Map<String, String> options) {
            // A copy is recorded, so later changes the caller makes to its map do not alter what
            // the test asserts.
            uploads.add(new HashMap<>(options));
            return super.submit(options);
        }
    }

    private PrintServer server;
    private Context context;
    private JobUpdateListener jobs;

    @Before
    public void start() throws Exception {
        // The server's serviceUrl() feeds the printer searches, the service info and the account.
        server = PrintServer.start(0, new File("stubs/print-server/printers.xml"));
        context = RuntimeEnvironment.getApplication();
        // The job store that onlyJob and the waits on the job count read.
        jobs = StoreFactory.openJobStore(context, false);
        // Binding to ServiceScanService returns the binder of a service created here, so the app's
        // bindService call succeeds under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, ServiceScanService.class),
                Robolectric.buildService(ServiceScanService.class).create().get().onBind(null));
        // Singletons are reset so a default printer or task launcher from an earlier test does not
        // carry over.
        DefaultPrinterStore.getInstance().defaultPrinter = null;
        TaskLauncher.instance = null;
        UploadTaskLauncher.instance = null;
        RecordingClient.uploads.clear();
        // Key 3 now maps to RecordingClient, so the app's uploads pass through it. stop puts
        // PrintServiceClient back.
        AppConfig.providerClasses.put(3, RecordingClient.class);
    }

    @After
    public void stop() {
        AppConfig.providerClasses.put(3, PrintServiceClient.class);
        server.stop();
    }



    /** The printer as a search of the service finds it, stored as the default printer. */
    private PONPrinterRecord defaultPrinter(String id, PONAccount account) {
        Map<String, String> search = new HashMap<>();
        search.put("arg_service_url", server.serviceUrl());
        search.put("arg_service_name", "Campus");
        search.put("searchType", "searchByCriteria");
        search.put("searchAccessClass", "all");
        search.put("searchPrinterNum", id);
        // With an account, its userName and domain are sent in the search, so printers limited to
        // that account can be found.
        if (account != null) {
            search.put("userEmail", account.userName);
            search.put("userPassword", account.domain);
        }
        // Takes the first record from the first provider's result; an empty result throws
        // IndexOutOfBoundsException.
        PONPrinterRecord record = AppConfig.getFirstProvider().execute(search).records.get(0);
        // Saved to the "defaultPrinters" store, where the print flows look up the default printer.
        StoreFactory.openPrinterStore(context, "defaultPrinters", false).save(context, record);
        return record;
    }

    private File pdf(int pages) throws Exception {
        // The path is the same on every call, so each call overwrites the previous report.pdf.
        File file = new File(context.getCacheDir(), "report.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(file);
        }
        return file;
    }

    private PONPrintJobInfo onlyJob() {
        // Null bounds query every job, and exactly one is required.
        List<PONPrintJobInfo> all = jobs.queryByPrintTimes(context, null, null);
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static Fragment shown(Activity activity) {
        // Assumes the activity implements ActionBarHost.
        return activity.getFragmentManager().findFragmentById(((ActionBarHost) activity).getPrimaryContainerId());
    }

    private static DialogFragment dialog(Activity activity, Class<?> type) {
        // The dialogs are looked up by a tag equal to their class name.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(type.getName());
    }

    /** Asks the service for the open jobs' state, as the retry service does after an upload. */
    private void checkStatus() throws Exception {
        Intent intent = new Intent(context, PrintJobRetryService.class);
        intent.putExtra("arg_print_job_history", PrintJobHistoryActivity.class.getName());
        // A single startCommand runs one status pass; the extra names the history activity class.
        Robolectric.buildService(PrintJobRetryService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void sharedPdfPreviewsTakesOptionsAndInputsAndIsFollowedToCompletion() throws Exception {
        defaultPrinter("P100", null);
        Activity activity = Robolectric.buildActivity(PrintPreviewActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf(3)))).setup().get();
        // Waits until the preview fragment is shown and has read all three pages.
        AppSteps.waitUntil(() -> shown(activity) instanceof PreviewFragment && ((PreviewFragment) shown(activity)).getPageCount() == 3);
        View preview = shown(activity).getView();
        assertEquals("Page 1 / 3", ((TextView) preview.findViewById(R.id.pageNumber)).getText().toString().trim());

        // Options: a page range must name pages of the document; the field takes digits only.
        shadowOf(activity).clickMenuItem(R.id.action_generic_settings);
        AppSteps.runLooper();
        View settings = dialog(activity, PrintSettingsScreen.class).getDialog().getWindow().getDecorView();
        EditText range = (EditText) settings.findViewById(R.id.fragment_print_option_page_range_selection_edit);
        range.setText("x");
        // The field rejects the letter, which leaves it empty.
        assertEquals("", range.getText().toString());
        settings.findViewById(R.id.fragment_print_setting_button_ok).performClick();
        // OK with an empty range is refused with this toast.
        assertEquals(context.getString(R.string.ERROR_PRINT_OPTIONS_ARE_INVALID), ShadowToast.getTextOfLatestToast());
        range.setText("2-3");
        // A range, all pages, then the range again: the range shown is the one sent.
        RadioButton all = (RadioButton) settings.findViewById(R.id.fragment_print_option_page_range_all_radio);
        RadioButton select = (RadioButton) settings.findViewById(R.id.fragment_print_option_page_range_selection_radio);
        // Switching to all pages and back must leave the typed "2-3" as the range that is sent.
        select.setChecked(true);
        all.setChecked(true);
        select.setChecked(true);
        settings.findViewById(R.id.fragment_print_setting_button_ok).performClick();
        AppSteps.runLooper();

        // Print: the printer's accounting input (network login) is asked for first.
        preview.findViewById(R.id.print_action_print_button).performClick();
        // Lets the accounting-input dialog appear before it is read.
        AppSteps.runLooper();
        View inputs = dialog(activity, PrintOptionsDialog.class).getDialog().getWindow().getDecorView();
        ((EditText) inputs.findViewById(R.id.fragment_print_job_accounting_network_login_edit)).setText("ada");
        inputs.findViewById(R.id.fragment_print_setting_button_ok).performClick();
        // A row in the job store means the upload has finished.
        AppSteps.waitUntil(() -> jobs.queryByPrintTimes(context, null, null).size() == 1);

        Map<String, String> sent = RecordingClient.uploads.get(0);
        assertEquals("P100", sent.get("jobDestination"));
        assertEquals("ada", sent.get("networkLogin"));
        assertEquals("2-3", sent.get("poPageRange"));
        // The job stays PROCESSING until the status check runs.
        assertEquals("PROCESSING", onlyJob().attributes.get("key_status"));

        // History: the job is listed, and shows done once the service reports it done.
        Activity history = Robolectric.buildActivity(PrintJobHistoryActivity.class).setup().get();
        AppSteps.waitUntil(() -> shown(history) instanceof PrintJobHistoryScreen
                && ((PrintJobHistoryScreen) shown(history)).getListAdapter().getCount() == 1);
        checkStatus();
        AppSteps.waitUntil(() -> "SUCCESSFUL".equals(onlyJob().attributes.get("key_status")));
        // Advances the main looper's clock by eight seconds so delayed work, such as refreshing
        // the history, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        ListView list = ((PrintJobHistoryScreen) shown(history)).getListView();
        // Row 0 is rendered through the adapter on each poll, because the ListView has no laid-out
        // children under the test.
        AppSteps.waitUntil(() -> {
            if (list.getAdapter().getCount() != 1) {
                return false;
            }
            View row = list.getAdapter().getView(0, null, list);
            return context.getString(R.string.LABEL_SUCCESS).equals(
                    ((TextView) row.findViewById(R.id.list_item_print_job_info_status_textview)).getText().toString());
        });
        // the service counted the document's pages
        assertEquals("3", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_item_print_job_info_pages_textview)).getText().toString());
    }

    /** Opens the preview of the shared file (intent data or stream) and prints it, past the optional inputs. */
    private Activity printFromPreview(Intent share) {
        Activity activity = Robolectric.buildActivity(PrintPreviewActivity.class, share).setup().get();
        // A shared photo or resent file previews as a single page.
        AppSteps.waitUntil(() -> shown(activity) instanceof PreviewFragment && ((PreviewFragment) shown(activity)).getPageCount() == 1);
        shown(activity).getView().findViewById(R.id.print_action_print_button).performClick();
        AppSteps.runLooper();
        // OK is pressed with the inputs left empty.
        dialog(activity, PrintOptionsDialog.class).getDialog().getWindow().getDecorView()
                .findViewById(R.id.fragment_print_setting_button_ok).performClick();
        return activity;
    }

    @Test
    public void photoJobKeepsItsPdfForTheUploadAndResend() throws Exception {
        defaultPrinter("P100", null);
        File photo = new File(Environment.getExternalStorageDirectory(), "IMG_9.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity preview = printFromPreview(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)));
        AppSteps.waitUntil(() -> jobs.queryByPrintTimes(context, null, null).size() == 1);
        // The preview finishes itself once the print is sent.
        assertTrue(preview.isFinishing());
        // Clears earlier starts, so getNextStartedActivity below returns the intent Resend starts.
        shadowOf(preview).clearNextStartedActivities();
        // the PDF made from the photo went out (a job without its document fails) and stays with the job
        assertEquals("PROCESSING", onlyJob().attributes.get("key_status"));
        String pdf = onlyJob().attributes.get("key_document_path");
        // The PDF name has the "photo-" prefix and the file still exists after the upload.
        assertTrue(new File(pdf).getName().startsWith("photo-") && new File(pdf).isFile());

        // Resend from the job's detail previews and sends the same PDF again
        checkStatus();
        AppSteps.waitUntil(() -> "SUCCESSFUL".equals(onlyJob().attributes.get("key_status")));
        Activity history = Robolectric.buildActivity(PrintJobHistoryActivity.class).setup().get();
        PONPrintJobInfo job = onlyJob();
        // shown as the job's picture (Android's PDF renderer does not run under Robolectric)
        job.attributes.put("key_document_snapshot", photo.getPath());
        ((PrintJobDelegate) history).openPrintJobDetail(job);
        // Lets the detail fragment attach before its menu is used.
        AppSteps.runLooper();
        shadowOf(history).clickMenuItem(R.id.action_generic_send);
        // Confirms the resend.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSteps.runLooper();
        // The intent Resend started is opened as a new preview and printed.
        printFromPreview(shadowOf(history).getNextStartedActivity());
        // (print times stay at the epoch under Robolectric, so the new job takes the old one's row)
        AppSteps.waitUntil(() -> "PROCESSING".equals(onlyJob().attributes.get("key_status")));
        // The second upload sends the same file path as the first job.
        assertEquals(pdf, RecordingClient.uploads.get(1).get("fileName"));
        assertTrue(new File(pdf).isFile());
    }

    /** Uploads a job for the printer as the app does after the checks, and waits for it. */
    private PONPrintJobInfo submit(MainActivity activity, PONPrinterRecord printer, HashMap<String, String> params) throws Exception {
        File snapshot = new File(context.getCacheDir(), "page1.png");
        try (FileOutputStream out = new FileOutputStream(snapshot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The job is marked as a document job and given a snapshot image for display.
        params.put("key_job_source", JobSource.Document.name());
        params.put("key_document_snapshot", snapshot.getAbsolutePath());
        // Calling the settings callback directly skips the preview and dialogs; it receives the
        // printer, a one-page PDF path and the params.
        activity.onPrinterSettingsChanged(printer.printer, pdf(1).getAbsolutePath(), params);
        AppSteps.waitUntil(() -> jobs.queryByPrintTimes(context, null, null).size() == 1);
        return onlyJob();
    }

    @Test
    public void heldJobIsReleasedAtTheStationPicked() throws Exception {
        PONPrinterRecord queue = defaultPrinter("P200", null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        // With a release code, the service reports the job as "held", as asserted below.
        params.put("jobReleaseCode", "1234");
        submit(activity, queue, params);
        // the queue is no longer the default: the job detail finds it among the print-job printers
        StoreFactory.openPrinterStore(context, "defaultPrinters", false).deleteByIds(context, null);
        // The status check runs after the queue is removed from the default printers.
        checkStatus();
        AppSteps.waitUntil(() -> "SUCCESSFUL".equals(onlyJob().attributes.get("key_status")));
        assertEquals("held", onlyJob().attributes.get("key_job_state"));

        activity.openPrintJobDetail(onlyJob());
        AppSteps.runLooper();
        shown(activity).getView().findViewById(R.id.fragment_print_job_detail_release_code_button).performClick();
        AppSteps.runLooper();
        // The release button starts a printer picker for a result with request code 1022.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1022, picker.requestCode);
        // defaultPrinter also saves P210 to the store before it is returned as the picked station.
        Intent picked = new Intent().putExtra("arg_printer", defaultPrinter("P210", null).printer);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        AppSteps.runLooper();
        // Confirms the release; success is shown as a LABEL_SUCCESS toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSteps.waitUntil(() -> context.getString(R.string.LABEL_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The account that may see the private office printer (A4, black and white), linked to the service. */
    private PONAccount account() {
        // The service must be known and linked before the account can be applied to it.
        StoreFactory.getServiceInfoDao(context, false).save(context, new PONServiceInfo("Campus", server.serviceUrl(), true));
        PONAccount account = StoreFactory.getAccountDao(context, false).saveAccount(context,
                new PONAccount("ada@example.org", "", server.serviceUrl(), "lovelace", ""));
        AccountLookup.applyLink(context, account, server.serviceUrl());
        return account;
    }

    @Test
    public void jobWaitingForAuthenticationOffersItsPage() throws Exception {
        PONAccount account = account();
        PONPrinterRecord office = defaultPrinter("P300", account);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        // Fills the params' account field from the account for this printer.
        JaiOptionsValidator.fillAccountField(office.printer, params, account);
        PONPrintJobInfo job = submit(activity, office, params);
        // A job on this printer waits for authentication rather than processing.
        assertEquals("PENDING_SERVER", job.attributes.get("key_status"));

        activity.openPrintJobDetail(job);
        AppSteps.runLooper();
        View detail = shown(activity).getView();
        assertEquals(context.getString(R.string.LABEL_REQUIRESAUTH),
                ((TextView) detail.findViewById(R.id.fragment_print_job_detail_user_message_textview)).getText().toString());
        detail.findViewById(R.id.fragment_print_job_detail_user_action_button).performClick();
        AppSteps.runLooper();
        WebView page = (WebView) shown(activity).getView().findViewById(R.id.fragment_web_browser_center_webview);
        assertNotNull(page);
        // The detail's action opens the job's authentication URL in a WebView.
        assertEquals(job.attributes.get("key_authentication_url"), shadowOf(page).getLastLoadedUrl());

        // The browser's part: it loads the page, follows its approve link and tells the page's client where it ended.
        String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The link is found in the raw HTML, where the query's & is escaped as &amp; and is
        // unescaped on the next line.
        Matcher approve = Pattern.compile("href=\"([^\"]*approveUse=true)\"").matcher(html);
        assertTrue(html, approve.find());
        // The link is resolved against the page's URL, so relative hrefs work.
        URL approved = new URL(new URL(shadowOf(page).getLastLoadedUrl()), approve.group(1).replace("&amp;", "&"));
        // Opening and closing the stream sends the request, as a browser following the link would.
        approved.openStream().close();
        // Reporting the finished page to the WebView's client moves the job on to PROCESSING.
        shadowOf(page).getWebViewClient().onPageFinished(page, approved.toString());
        AppSteps.waitUntil(() -> "PROCESSING".equals(onlyJob().attributes.get("key_status")));
        checkStatus();
        AppSteps.waitUntil(() -> "SUCCESSFUL".equals(onlyJob().attributes.get("key_status")));
    }

    /** Android's print spooler as the print service sees it: it hands over jobs and their PDF, and keeps what it is told. */
    private static class Spooler extends IPrintServiceClient.Stub {
        /**
         * Filled by onPrintersAdded during printer discovery.
         */
        final List<PrinterInfo> printers = new ArrayList<>();
        final Map<PrintJobId, PrintJobInfo> jobs = new HashMap<>();
        /**
         * The error text from each setPrintJobState call, read to check failure messages.
         */
        final Map<PrintJobId, String> errors = new HashMap<>();
        /**
         * The same bytes are written out for every job.
         */
        byte[] document;

        /**
         * Builds a queued job covering all pages of a named document with the given printer,
         * attributes and copies.
         */
        PrintJobInfo queue(IPrintService service, PrinterId printer, PrintAttributes attributes, int copies) throws Exception {
            PrintJobInfo job = new PrintJobInfo();
            job.setId(new PrintJobId());
            job.setPrinterId(printer);
            job.setState(PrintJobInfo.STATE_QUEUED);
            job.setCopies(copies);
            job.setAttributes(attributes);
            job.setPages(new PageRange[] {PageRange.ALL_PAGES});
            job.setDocumentInfo(new PrintDocumentInfo.Builder("report.pdf").build());
            // Stored before the service is told, so getPrintJobInfo and setPrintJobState can find
            // the job while onPrintJobQueued runs.
            jobs.put(job.getId(), job);
            service.onPrintJobQueued(job);
            return job;
        }

        @Override public List<PrintJobInfo> getPrintJobInfos() { return new ArrayList<>(jobs.values()); }
        @Override public PrintJobInfo getPrintJobInfo(PrintJobId id) { return jobs.get(id); }
        @Override public boolean setPrintJobState(PrintJobId id, int state, String error) {
            // An unknown id throws NullPointerException here.
            jobs.get(id).setState(state);
            errors.put(id, error);
            return true;
        }
        @Override public boolean setPrintJobTag(PrintJobId id, String tag) { return true; }
        @Override public void writePrintJobData(ParcelFileDescriptor data, PrintJobId id) {
            try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(data)) {
                out.write(document);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        @Override public void setProgress(PrintJobId id, float progress) { }
        @Override public void setStatus(PrintJobId id, CharSequence status) { }
        @Override public void setStatusRes(PrintJobId id, int status, CharSequence appPackageName) { }
        @Override public void onPrintersAdded(ParceledListSlice added) { printers.addAll(added.getList()); }
        @Override public void onPrintersRemoved(ParceledListSlice removed) { }
        @Override public void onCustomPrinterIconLoaded(PrinterId printer, Icon icon) { }
    }

    @Test
    public void systemPrintDialogOffersTheDefaultPrinterAndSendsItsJobWithTheChosenOptions() throws Exception {
        defaultPrinter("P300", account());
        DocumentPrintService printService = Robolectric.buildService(DocumentPrintService.class).create().get();
        IPrintService service = IPrintService.Stub.asInterface(printService.onBind(new Intent()));
        Spooler spooler = new Spooler();
        // A two-page PDF serves as every job's data.
        spooler.document = Files.readAllBytes(pdf(2).toPath());
        service.setClient(spooler);
        service.createPrinterDiscoverySession();
        // A discovery session must exist before discovery starts; runLooper then delivers
        // onPrintersAdded.
        service.startPrinterDiscovery(null);
        AppSteps.runLooper();

        // offered under its shown name, with its own paper and colour
        PrinterInfo office = spooler.printers.get(0);
        assertEquals("Research office", office.getName());
        PrinterCapabilitiesInfo capabilities = office.getCapabilities();
        PrintAttributes.MediaSize a4 = capabilities.getMediaSizes().get(0);
        assertEquals(1, capabilities.getMediaSizes().size());
        // Colour modes form a bitmask, so equality means monochrome only.
        assertEquals(PrintAttributes.COLOR_MODE_MONOCHROME, capabilities.getColorModes());

        PrintAttributes chosen = new PrintAttributes.Builder().setMediaSize(a4)
                .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME).build();
        PrintJobInfo job = spooler.queue(service, office.getId(), chosen, 2);
        // The job completes after its upload, while the app's own job record stays PENDING_SERVER.
        AppSteps.waitUntil(() -> spooler.jobs.get(job.getId()).getState() == PrintJobInfo.STATE_COMPLETED);
        Map<String, String> sent = RecordingClient.uploads.get(0);
        assertEquals("2", sent.get("poCopies"));
        // A4 and monochrome reach the upload as these codes, and two copies as "2".
        assertEquals("9", sent.get("poMediaSizeNum"));
        assertEquals("0", sent.get("poColor"));
        assertEquals("PENDING_SERVER", onlyJob().attributes.get("key_status"));

        // cancelled in the system's queue while its upload waits, the job is not sent
        CountDownLatch busy = new CountDownLatch(1);
        // Blocks the serial executor, so the next job's upload task waits behind it while the
        // cancel request arrives.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        PrintJobInfo cancelled = spooler.queue(service, office.getId(), chosen, 1);
        AppSteps.runLooper();
        service.requestCancelPrintJob(cancelled);
        AppSteps.runLooper();
        // Releases the blocking task.
        busy.countDown();
        CountDownLatch after = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so once this task runs every task
        // queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(after::countDown);
        after.await();
        assertEquals(PrintJobInfo.STATE_CANCELED, spooler.jobs.get(cancelled.getId()).getState());
        // The upload count stays at 1, so the cancelled job was never sent.
        assertEquals(1, RecordingClient.uploads.size());

        // a printer that is not the default one fails with the app's message
        PrintJobInfo other = spooler.queue(service, printService.generatePrinterId("P100"), chosen, 1);
        AppSteps.runLooper();
        // A printer that is not the default fails with the LABEL_NOPRINTER text as its error.
        assertEquals(PrintJobInfo.STATE_FAILED, spooler.jobs.get(other.getId()).getState());
        assertEquals(context.getString(R.string.LABEL_NOPRINTER), spooler.errors.get(other.getId()));
    }
}
