package app.printer;

import android.print.PrintAttributes;
import android.print.PrinterCapabilitiesInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrintJob;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;

import com.ricohusa.hotspotprinting.activity.PrintJobHistoryActivity;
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
        PrinterSettingsStore store = StoreFactory.openPrinterStore(this, "defaultPrinters", false);
        return store == null ? null : store.getRecord(this, printerId, getString(R.string.USER_LANG));
    }

    @Override
    protected PrinterDiscoverySession onCreatePrinterDiscoverySession() {
        return new PrinterDiscoverySession() {
            @Override
            public void onStartPrinterDiscovery(List<PrinterId> priorityList) {
                PONPrinterRecord record = findPrinter("");
                if (record == null || record.printer == null) {
                    return;
                }
                PrinterId id = generatePrinterId(record.printerName);
                PrinterCapabilitiesInfo capabilities = new PrinterCapabilitiesInfo.Builder(id)
                        .addMediaSize(PrintAttributes.MediaSize.NA_LETTER, true)
                        .addMediaSize(PrintAttributes.MediaSize.ISO_A4, false)
                        .addResolution(new PrintAttributes.Resolution("300", "300 dpi", 300, 300), true)
                        .setColorModes(PrintAttributes.COLOR_MODE_COLOR | PrintAttributes.COLOR_MODE_MONOCHROME,
                                PrintAttributes.COLOR_MODE_COLOR)
                        .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                        .build();
                List<PrinterInfo> printers = new ArrayList<PrinterInfo>();
                printers.add(new PrinterInfo.Builder(id, record.printerName, PrinterInfo.STATUS_IDLE)
                        .setCapabilities(capabilities).build());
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
        PONPrinterRecord record = findPrinter(printJob.getInfo().getPrinterId().getLocalId());
        if (record == null || record.printer == null) {
            printJob.fail(getString(R.string.LABEL_NOPRINTER));
            return;
        }
        printJob.start();
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("key_job_title", printJob.getDocument().getInfo().getName());
        attributes.put("key_job_source", JobSource.Native.name());
        attributes.put("arg_trust_all_certificates", Boolean.FALSE.toString());
        attributes.put("targetActivityClass", PrintJobHistoryActivity.class.getName());
        attributes.put("targetServiceClass", PrintJobRetryService.class.getName());
        PrintJobRequest request = new PrintJobRequest(record.printer, attributes, printJob.getDocument().getData(), printJob);
        TaskLauncher launcher = TaskLauncher.getInstance();
        String key = PrintDocumentTask.class.getName() + printJob.getId();
        if (launcher.canStart(key)) {
            PrintDocumentTask task = new PrintDocumentTask(this, launcher, key);
            task.execute(request);
            launcher.tasks.put(key, task);
        }
    }

    @Override
    protected void onRequestCancelPrintJob(PrintJob printJob) {
        printJob.cancel();
    }
}
