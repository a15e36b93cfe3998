package app.printer;

import android.content.Context;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.Map;

/**
 * The print service's job calls (AppConfig's second provider): upload, status, release, and a
 * value lookup.
 */
public interface PrintJobConverter {
    /**
     * Uploads a job with its document
     * @param mapJobParam map that holds key value associations
     * @return the service's job reply, or null when the upload failed
     */
    String toJobString(Map<String, String> mapJobParam);

    /**
     * Uploads a job with its document, as toJobString does
     * @param options job attributes, with the document path under fileName
     * @return the service's job reply, or null when the upload failed
     */
    String submit(Map<String, String> options);

    /**
     * Asks the service for a job's state
     * @param job the job, with its reference id
     * @param lang language sent when the job carries none
     * @return the service's job reply, or null when none came
     */
    String submit(PONPrintJobInfo job, String lang);

    /**
     * String value associated to key in job info
     * @param jobInfo job info from which the value is found
     * @param key presumed key to associated value
     * @return value associated to key
     */
    String getJobValue(PONPrintJobInfo jobInfo, String key);

    /**
     * Releases a held job
     * @param job properties of job that is going to be printed
     * @param printer release printer, or null
     * @return HTTP status of the release
     */
    int computeCopies(PONPrintJobInfo job, PONPrinter printer);

    /**
     * Asks the service for a job's state and returns the updated job info
     * @param context context of the caller
     * @param data the job to ask about
     * @param finalJobName language sent when the job carries none
     * @return updated job info, or null without a reply
     */
    PONPrintJobInfo createJobInfo(Context context, PONPrintJobInfo data, String finalJobName);
}
