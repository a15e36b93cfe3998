/*
 * Connects Android printing to the app's stored default printer. The discovery session adds that
 * one printer with its papers, a 300 dpi resolution and its colour modes. When a job is queued,
 * the service looks up the record again by the job's local printer id and maps the dialog's
 * choices onto the in-app option keys. It then starts a PrintDocumentTask through TaskLauncher
 * under a key built from the job id. Cancelling uses the same key to stop the task and then
 * cancels the system's job.
 */
package app.printer;

import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintJobInfo;
import android.print.PrinterCapabilitiesInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrintJob;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;

import com.ricohusa.hotspotprinting.activity.PrintJobHistoryActivity;
import com.sollavik.mobile.library.v4.datatype.PrinterMedia;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's print service: Android's print dialog offers the app's default printer, and a job
 * printed there is saved, uploaded to the printer's service and followed like a job printed from
 * the app (PrintDocumentTask), which completes the system's job.
 */
public class DocumentPrintService extends PrintService {

    private PONPrinterRecord findPrinter(String printerId) {
        // A missing store gives null; both callers treat a null record, or a record without a
        // printer, as no printer.
        PrinterSettingsStore store = StoreFactory.openPrinterStore(this, "defaultPrinters", false);
        return store == null ? null : store.getRecord(this, printerId, getString(R.string.USER_LANG));
    }

    @Override
    protected PrinterDiscoverySession onCreatePrinterDiscoverySession() {
        return new PrinterDiscoverySession() {
            @Override
            public void onStartPrinterDiscovery(List<PrinterId> priorityList) {
                // The empty id fetches the default record; the printer's local id is then its
                // printerName, and onPrintJobQueued passes that id back to findPrinter.
                PONPrinterRecord record = findPrinter("");
                if (record == null || record.printer == null) {
                    return;
                }
                PONPrinter printer = record.printer;
                PrinterId id = generatePrinterId(record.printerName);
                PrinterCapabilitiesInfo.Builder capabilities = new PrinterCapabilitiesInfo.Builder(id);
                // The printer's papers under the app's paper numbers; its default paper (else its
                // first) is the default.
                PrinterMedia defaultMedia = null;
                for (PrinterMedia media : printer.mediaList) {
                    // A default paper replaces an earlier non-default choice but not an earlier
                    // default, so the first default wins; otherwise the first paper in the list is
                    // used.
                    if (defaultMedia == null || (media.isDefault && !defaultMedia.isDefault)) {
                        defaultMedia = media;
                    }
                }
                for (PrinterMedia media : printer.mediaList) {
                    // Each size's id is its paper number as text, and its width and height are
                    // thousandths of an inch, the mils that MediaSize takes.
                    capabilities.addMediaSize(new PrintAttributes.MediaSize(String.valueOf(media.mediaSizeNum),
                            media.mediaSizeName, PaperSizes.widthThousandths(media.mediaSizeNum),
                            PaperSizes.heightThousandths(media.mediaSizeNum)), media == defaultMedia);
                }
                // Monochrome is always offered; colour is added and made the default only when the
                // colour capability is a positive integer, otherwise both arguments are
                // monochrome.
                int color = PONPrinter.isPositiveInteger(printer.attributes.get("key_capability_color"))
                        ? PrintAttributes.COLOR_MODE_COLOR : PrintAttributes.COLOR_MODE_MONOCHROME;
                // The one resolution is the default, and the minimum margins are zero on every
                // side.
                capabilities.addResolution(new PrintAttributes.Resolution("300", "300 dpi", 300, 300), true)
                        .setColorModes(PrintAttributes.COLOR_MODE_MONOCHROME | color, color)
                        .setMinMargins(PrintAttributes.Margins.NO_MARGINS);
                List<PrinterInfo> printers = new ArrayList<PrinterInfo>();
                printers.add(new PrinterInfo.Builder(id, printer.organization.displayName, PrinterInfo.STATUS_IDLE)
                        .setCapabilities(capabilities.build()).build());
                addPrinters(printers);
            }

            @Override
            public void onStopPrinterDiscovery() {
            }

            @Override
            public void onValidatePrinters(List<PrinterId> printerIds) {
            }

            @Override
            public void onStartPrinterStateTracking(PrinterId printerId) {
            }

            @Override
            public void onStopPrinterStateTracking(PrinterId printerId) {
            }

            @Override
            public void onDestroy() {
            }
        };
    }

    @Override
    protected void onPrintJobQueued(PrintJob printJob) {
        // The local id is the record's printerName that was set during discovery.
        PONPrinterRecord record = findPrinter(printJob.getInfo().getPrinterId().getLocalId());
        if (record == null || record.printer == null) {
            printJob.fail(getString(R.string.LABEL_NOPRINTER));
            return;
        }
        printJob.start();
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("key_job_title", printJob.getDocument().getInfo().getName());
        // These entries tell the task the job's source, that untrusted certificates are refused,
        // and the names of the history activity and the retry service classes.
        attributes.put("key_job_source", JobSource.Native.name());
        attributes.put("arg_trust_all_certificates", Boolean.FALSE.toString());
        attributes.put("targetActivityClass", PrintJobHistoryActivity.class.getName());
        attributes.put("targetServiceClass", PrintJobRetryService.class.getName());
        // the dialog's choices, under the keys of the in-app print options
        PrintJobInfo info = printJob.getInfo();
        attributes.put("poCopies", String.valueOf(info.getCopies()));
        // Colour maps to "1"; any other mode maps to "0".
        attributes.put("poColor", info.getAttributes().getColorMode() == PrintAttributes.COLOR_MODE_COLOR ? "1" : "0");
        // A paper or page range that cannot be expressed is left out of the attributes.
        putIfSet(attributes, "poMediaSizeNum", paperNumber(record.printer, info.getAttributes().getMediaSize()));
        putIfSet(attributes, "poPageRange", pageRange(info.getPages()));
        PrintJobRequest request = new PrintJobRequest(record.printer, attributes, printJob.getDocument().getData(), printJob);
        TaskLauncher launcher = TaskLauncher.getInstance();
        String key = taskKey(printJob);
        // canStart decides whether a task starts; when it refuses, no task is created for this
        // key.
        if (launcher.canStart(key)) {
            PrintDocumentTask task = new PrintDocumentTask(this, launcher, key);
            task.execute(request);
            // The task is stored under its key so that onRequestCancelPrintJob can find and cancel
            // it.
            launcher.tasks.put(key, task);
        }
    }

    @Override
    protected void onRequestCancelPrintJob(PrintJob printJob) {
        // The same key as at queue time finds the upload task, which is cancelled before the
        // system job.
        TaskLauncher.getInstance().cancel(taskKey(printJob));
        printJob.cancel();
    }

    /** The key of the job's upload task in the task launcher. */
    private static String taskKey(PrintJob printJob) {
        // The key is the class name followed by the job id, so a given job always maps to the same
        // key.
        return PrintDocumentTask.class.getName() + printJob.getId();
    }

    private static void putIfSet(HashMap<String, String> attributes, String key, String value) {
        if (value != null) {
            attributes.put(key, value);
        }
    }

    /**
     * The number of the printer's paper that has the media size (portrait, to a millimetre), or
     * null.
     */
    private static String paperNumber(PONPrinter printer, PrintAttributes.MediaSize size) {
        // A null size yields null.
        if (size != null) {
            // Turning the size to portrait lets a landscape choice match the same paper.
            size = size.asPortrait();
            for (PrinterMedia media : printer.mediaList) {
                // Both sides must differ by less than 40 thousandths of an inch (about 1 mm), and
                // the first match in the list wins; e.g. A4 at 8268 mils wide matches a paper from
                // 8229 to 8307 wide.
                if (Math.abs(PaperSizes.widthThousandths(media.mediaSizeNum) - size.getWidthMils()) < 40
                        && Math.abs(PaperSizes.heightThousandths(media.mediaSizeNum) - size.getHeightMils()) < 40) {
                    return String.valueOf(media.mediaSizeNum);
                }
            }
        }
        return null;
    }

    /**
     * The pages as the in-app page range writes them ("1-3,5"), or null for all pages.
     */
    private static String pageRange(PageRange[] ranges) {
        // Null, empty, or ALL_PAGES in the first place means all pages; the system's zero-based
        // ranges are written one-based.
        if (ranges == null || ranges.length == 0 || PageRange.ALL_PAGES.equals(ranges[0])) {
            return null;
        }
        StringBuilder pages = new StringBuilder();
        for (PageRange range : ranges) {
            // Ranges 0–2 and 4–4 give "1-3,5": a single page gets no dash.
            pages.append(pages.length() > 0 ? "," : "").append(range.getStart() + 1);
            if (range.getEnd() > range.getStart()) {
                pages.append('-').append(range.getEnd() + 1);
            }
        }
        return pages.toString();
    }
}
