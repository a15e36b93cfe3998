/*
 * Copies the PDF handed over by the Android print framework into a timestamped cache file,
 * prepares the job attributes, and then either holds the job on the client or uploads it. A job is
 * held when applyJobOptions reports it unready or its account fields are incomplete; it is then
 * saved with status PENDING_CLIENT and result -8. Otherwise the provider's job string decides
 * between a parsed status and a FAILED upload. onProgressUpdate turns the result code of each
 * published request into fail or complete on the framework PrintJob.
 */
package app.printer;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.printservice.PrintJob;
import android.text.format.DateFormat;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo.JobState;

import java.io.DataInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Saves a printed document to a file and uploads it as a print job.
 */
public class PrintDocumentTask extends PrintJobLaunchTask {

    /**
     * Any code other than 120, 110, 17, 10, -8 or -6 leaves the PrintJob in whatever state it
     * already has.
     */
    @Override
    protected void onProgressUpdate(PrintJobRequest... values) {
        // The runtime array passed to publishProgress must be a PrintJobRequest[]; otherwise the
        // call throws ClassCastException.
        PrintJobRequest[] requests = values;
        if (requests != null) {
            for (PrintJobRequest request : requests) {
                int resultCode = request.resultCode;
                PrintJob printJob = request.printJob;
                // hand the print job back to the print framework: failed, or done on our side
                if (120 == resultCode) {
                    // Passing null gives the framework no error message to show.
                    printJob.fail(null);
                } else if (110 == resultCode || 17 == resultCode || 10 == resultCode || -8 == resultCode || -6 == resultCode) {
                    // -8 is the code createJobRecord sets for a job held on the client, so a held
                    // job is also completed on the framework side.
                    printJob.complete();
                }
            }
        }
    }

    public PrintDocumentTask(Context context, TaskLauncher tasks, String key) {
        super(context, tasks, key);
    }

    @Override
    protected final PrintJobRequest createJobRecord(Context context, PrintJobRequest job) {
        PONPrinter printer = job.printer;
        Map<String, String> attributes = job.attributes;
        ParcelFileDescriptor pdfDescriptor = job.descriptor;

        final PrintJobPreparer preparer = new PrintJobPreparer();
        preparer.applyPrinterDefaults(printer, attributes);
        preparer.applyContextDefaults(context, printer, attributes);

        // save the pdf document to a timestamped file
        Date current = new Date();
        // HH is the 24-hour hour, so 2 am and 2 pm give different names. Two saves in the same second
        // get the same name.
        final String outputPath = AppConfig.getDocFilePrefix() + DateFormat.format("yyyyMMddHHmmss", current) + ".pdf";
        final UriFileSaver fileSaver = new UriFileSaver();
        final FileDescriptor fileSource = pdfDescriptor.getFileDescriptor();
        // The PDF bytes are read through a FileInputStream on the descriptor's file descriptor and
        // written to the cache under outputPath. The attributes keep the returned path, not
        // outputPath.
        final String filePath = UriFileSaver.saveStreamToCache(context, new DataInputStream(new FileInputStream(fileSource)), outputPath);
        // fileName is the key PrintDocumentFinishTask reads to find the saved document;
        // key_document_path holds the same path.
        attributes.put("fileName", filePath);
        attributes.put("key_document_path", filePath);

        // Here aliases are applied before applyJobOptions, while PrintDocumentFinishTask applies
        // them after it.
        OptionKeyAliases.applyAliases(attributes);
        // A true result marks the job unready. Account fields are then not filled, and the job
        // goes to the pending branch below.
        boolean unready = preparer.applyJobOptions(context, printer, attributes);
        if (!unready) {
            // fill account fields from the printer's account
            PONAccount account = AccountLookup.findAccount(context, printer);
            if (account != null) {
                JaiOptionsValidator.fillAccountField(printer, attributes, account);
            }
        }
        // A job is uploaded only when applyJobOptions returned false and isJaiComplete returns
        // true. If either check fails, the job is held as pending.
        boolean whiteout = JaiOptionsValidator.isJaiComplete(printer, attributes);
        if (unready || !whiteout) { // keep the job pending on the client
            // -8 is one of the codes onProgressUpdate completes on the PrintJob.
            job.resultCode = -8;
            HashMap<String, String> status = new HashMap<>();
            status.put("key_status", JobState.PENDING_CLIENT.name());
            PONPrintJobInfo pending = new PONPrintJobInfo(attributes, status);
            JobUpdateListener listener = StoreFactory.openJobStore(context, false);
            if (listener != null) {
                listener.save(context, pending);
            }
            JobUpdateListener clone = StoreFactory.openJobStore(context, true);
            if (clone != null) {
                clone.save(context, pending);
            }

            // A pending record is dispatched with false, while a parsed upload result is
            // dispatched with true.
            dispatchJob(context, attributes, pending, false);

            return job;
        }
        else { // proceed with upload
            preparer.applyJobFields(attributes);

            PrintJobConverter destination = AppConfig.getSecondProvider();
            String jobParams = destination.toJobString(attributes);
            int resultCode = 10;
            // A null or empty job string is handled as an upload failure in the else branch.
            if (jobParams != null && !jobParams.isEmpty()) {
                HashMap<String, String> response = PrintJobResponseParser.parseJobResponse(jobParams, true);
                PONPrintJobInfo next = new PONPrintJobInfo(attributes, response);

                JobUpdateListener listener = StoreFactory.openJobStore(context, false);
                if (listener != null) {
                    listener.save(context, next);
                }
                JobUpdateListener clone = StoreFactory.openJobStore(context, true);
                if (clone != null) {
                    clone.save(context, next);
                }

                dispatchJob(context, attributes, next, true);

                JobState state = null;
                try {
                    state = JobState.valueOf(next.attributes.get("key_status"));
                } catch (IllegalArgumentException | NullPointerException e) {
                    // a missing or unknown status leaves state null
                }

                // FAILED gives 120, SUCCESSFUL gives 110, and anything else gives 10. A missing
                // or unknown status gives 10.
                resultCode = (JobState.FAILED == state) ? 120 : (JobState.SUCCESSFUL == state) ? 110 : 10;

            } else { // upload failed
                HashMap<String, String> response = new HashMap<>();
                response.put("key_status", JobState.FAILED.name());
                response.put("key_usesr_message", "@@PrintJob@Error@Uploading");
                PONPrintJobInfo next = new PONPrintJobInfo(attributes, response);

                JobUpdateListener listener = StoreFactory.openJobStore(context, false);
                if (listener != null) {
                    listener.save(context, next);
                }
                JobUpdateListener clone = StoreFactory.openJobStore(context, true);
                if (clone != null) {
                    clone.save(context, next);
                }
                // 120 makes onProgressUpdate call fail on the PrintJob.
                resultCode = 120;

                dispatchJob(context, attributes, next, false);
            }
            job.resultCode = resultCode;
            return job;
        }
    }
}
