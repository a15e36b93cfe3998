/*
 * Builds and uploads a print job for a document whose path is already in the job's fileName
 * attribute, then records the outcome. PrintJobPreparer and OptionKeyAliases fill the attributes,
 * and the configured provider turns them into a job string. A non-empty string is parsed into the
 * job's status; a null or empty one is recorded as a FAILED upload. Each outcome is saved to both
 * job stores, dispatched, and mapped to a result code on the request.
 */
package app.printer;

import android.content.Context;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo.JobState;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a print job for a document already saved under the job's file name.
 */
public class PrintDocumentFinishTask extends PrintJobLaunchTask {

    public PrintDocumentFinishTask(Context context, TaskLauncher tasks, String key) {
        super(context, tasks, key);
    }

    @Override
    protected final PrintJobRequest createJobRecord(Context context, PrintJobRequest job) {
        PONPrinter printer = job.printer;
        Map<String, String> attributes = job.attributes;

        final PrintJobPreparer preparer = new PrintJobPreparer();
        preparer.applyPrinterDefaults(printer, attributes);
        preparer.applyContextDefaults(context, printer, attributes);

        // The path is copied to key_document_path before applyJobOptions is called, so that call
        // receives a map that already holds it.
        final String documentPath = job.attributes.get("fileName");
        attributes.put("key_document_path", documentPath);
        preparer.applyJobOptions(context, printer, attributes);

        OptionKeyAliases.applyAliases(attributes);

        preparer.applyJobFields(attributes);

        final String jobParams = AppConfig.getSecondProvider().toJobString(attributes);
        int resultCode = 10;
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
            JobState state;
            try {
                final String jsonStatus = next.attributes.get("key_status");
                state = JobState.valueOf(jsonStatus);
            } catch (NullPointerException e) {
                state = JobState.FAILED; // missing status counts as failure
            }
            // Worked example: status FAILED gives 120, SUCCESSFUL gives 110, and any other state,
            // such as PROCESSING, gives 10. The request carries this code back in resultCode.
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
            // 120 is the same code the upload path gives for a FAILED status, so a failed upload
            // and a failure reported by the server reach the caller alike.
            resultCode = 120;

            dispatchJob(context, attributes, next, false);
        }
        job.resultCode = resultCode;
        return job;
    }

}
