package app.printer;

import android.content.Context;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.Map;

/**
 * Turns job parameters into the forms a print job needs: an encoded string, a value lookup, a copy
 * count and a new job info with a chosen name.
 */
public interface PrintJobConverter {
    /**
     * Encodes job parameters as a string
     * @param mapJobParam map that holds key value associations
     * @return encoded string of key value pairs
     */
    String toJobString(Map<String, String> mapJobParam);

    /**
     * String value associated to key in job info
     * @param jobInfo job info from which the value is found
     * @param key presumed key to associated value
     * @return value associated to key
     */
    String getJobValue(PONPrintJobInfo jobInfo, String key);

    /**
     * Computes the copies for a job
     * @param job properties of job that is going to be printed
     * @param printer target printer
     * @return copies to print
     */
    int computeCopies(PONPrintJobInfo job, PONPrinter printer);

    /**
     * Create a specific job info from this job info
     * @param context context used to create the job info
     * @param data data added to job info after construction
     * @param finalJobName final job name assigned to job info
     * @return created job info
     */
    PONPrintJobInfo createJobInfo(Context context, PONPrintJobInfo data, String finalJobName);
}
