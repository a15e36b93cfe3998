package app.printer;

import android.content.Context;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Print job client (AppConfig provider 3). A job goes to the printer's DocumentAPI address
 * (key_service_uri) as a multipart POST of its wire fields (PrintJobKeys.jobAttributeKeys) and
 * the document (fileName); status polls and releases are form POSTs. The service answers with
 * the job XML that PrintJobResponseParser reads.
 */
public class PrintServiceClient implements PrintJobConverter {

    public PrintServiceClient() {
    }

    /**
     * Uploads the job; same as {@link #submit(Map)}.
     */
    @Override
    public String toJobString(Map<String, String> mapJobParam) {
        return submit(mapJobParam);
    }

    /**
     * Uploads the job with its document (a preview job when docJobStage is Preview).
     *
     * @return the service's job XML, or null when the upload failed
     */
    @Override
    public String submit(Map<String, String> options) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("ponAPIfunc", "submitJob");
        for (String name : PrintJobKeys.jobAttributeKeys) {
            if (options.get(name) != null) {
                fields.put(name, options.get(name));
            }
        }
        String path = options.get("fileName") != null ? options.get("fileName") : options.get("key_document_path");
        try {
            return PrintServiceRequest.multipart(serviceUrl(options), trustAll(options), fields,
                    path == null ? null : new File(path)).sendForText();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks for the job's state; the service may hold the reply up to blockTimeout ms.
     *
     * @param lang sent as userLang/userLanguage when the job has none
     * @return the service's job XML, or null when no reply came
     */
    @Override
    public String submit(PONPrintJobInfo job, String lang) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("ponAPIfunc", "jobStatus");
        for (String name : PrintJobKeys.jobReferenceKeys) {
            String value = getJobValue(job, name);
            if (value == null && name.startsWith("userLang")) {
                value = lang;
            }
            if (value != null) {
                fields.put(name, value);
            }
        }
        return PrintServiceRequest.form(serviceUrl(job.attributes), trustAll(job.attributes), fields).sendForText();
    }

    /**
     * The job's value under a wire name, or under the local key the name stands for
     * (PrintJobKeys.serverKeyMap: jobReferenceID is key_reference_id ...).
     */
    @Override
    public String getJobValue(PONPrintJobInfo jobInfo, String key) {
        String value = jobInfo.attributes.get(key);
        if (value == null && PrintJobKeys.serverKeyMap.containsKey(key)) {
            value = jobInfo.attributes.get(PrintJobKeys.serverKeyMap.get(key));
        }
        return value;
    }

    /**
     * Releases a held job, at the release printer's RemoteReleaseAPI address when one is given,
     * else at the job's service.
     *
     * @return the HTTP status of the release (200 released, 403 release not enabled), or -1
     */
    @Override
    public int computeCopies(PONPrintJobInfo job, PONPrinter printer) {
        String url = printer != null ? printer.attributes.get("key_print_job_release_api") : null;
        if (url == null || url.isEmpty()) {
            url = serviceUrl(job.attributes);
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("ponAPIfunc", "releaseJob");
        fields.put("jobReferenceID", PONPrinter.nullToEmpty(job.attributes.get("key_reference_id")));
        fields.put("jobReleaseCode", PONPrinter.nullToEmpty(job.attributes.get("key_release_code")));
        String destination = printer != null ? printer.attributes.get("key_printer_id") : job.attributes.get("key_printer_id");
        fields.put("jobDestination", PONPrinter.nullToEmpty(destination));
        return PrintServiceRequest.form(url, trustAll(job.attributes), fields).send().getStatusCode();
    }

    /**
     * Polls the job's state once.
     *
     * @return the job with the state the service reports, or null when no readable reply came
     */
    @Override
    public PONPrintJobInfo createJobInfo(Context context, PONPrintJobInfo data, String finalJobName) {
        String xml = submit(data, finalJobName);
        HashMap status = xml == null ? null : PrintJobResponseParser.parseJobResponse(xml, false);
        return status == null ? null : new PONPrintJobInfo(data, status);
    }

    private static String serviceUrl(Map<String, String> attributes) {
        String url = attributes.get("key_service_uri");
        return url != null && !url.isEmpty() ? url : attributes.get("arg_service_url");
    }

    private static boolean trustAll(Map<String, String> attributes) {
        return Boolean.parseBoolean(attributes.get("arg_trust_all_certificates"));
    }
}
