/*
 * Submits a preview print job after checking a service entry for the printer. doInBackground reads
 * the printer's service URI, uses the cached entry for it from the QueryStore when it is under an
 * hour old, or else fetches and stores a fresh one; only if that response is valid does
 * executeTask prepare the options, submit the job and poll its state. The resulting map reaches
 * the fragment in onPostExecute: null when the inputs or the service check failed, empty when the
 * submission returned nothing or polling gave up.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PrintJobTask extends AsyncTask<PrintJobRequest, Integer, Map<String, String>> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> taskMapRef;
    private final WeakReference<ArgumentsConsumer> callbackRef;
    private final String jobKey;

    public PrintJobTask(Activity context, UploadTaskLauncher uploadTaskManager,
            PrintPreviewFragment2 callback, String jobKey)
    {
        this.contextRef = new WeakReference<Context>(context);
        this.taskMapRef = new WeakReference<TaskRegistry>(uploadTaskManager);
        this.callbackRef = new WeakReference<ArgumentsConsumer>(callback);
        this.jobKey = jobKey;
    }

    protected void onPreExecute() {
        ArgumentsConsumer callback = callbackRef.get();
        if (callback != null) {
            callback.onUpdateStart(33035, 0, "");
        }
    }

    @Override
    protected Map<String, String> doInBackground(PrintJobRequest... paramsList) {
        Context context = contextRef.get();
        if (null != context && null != paramsList) {
            if (paramsList.length > 0) {
                ServiceUtil serviceUtil = new ServiceUtil();
                PrintJobRequest params = paramsList[0];
                PONPrinter printer = params.printer;
                Map<String, String> options = params.attributes;
                if (printer != null && options != null) {
                    options.put("fileName", options.get("fileName"));
                    AppConfig.getRefreshInterval();
                    // A printer without a service URI falls back to "", so a key is still built
                    // and looked up.
                    String sServiceUri = printer.attributes.get("key_service_uri");
                    if (null == sServiceUri) {
                        sServiceUri = "";
                    }
                    // Stays false when no store is available, which means no job is submitted.
                    boolean cacheValid = false;
                    QueryStore dbStore = StoreFactory.getStore(context, false);
                    if (dbStore != null) {
                        ServiceCache serviceCache = new ServiceCache();
                        String key = ServiceCache.keyFor(sServiceUri);
                        List<CachedEntry> itemList = dbStore.getByTarget(context, this, key);
                        boolean needUpdate = itemList != null && !itemList.isEmpty();
                        if (needUpdate) {
                            CachedEntry items = itemList.get(0);
                            if (items != null) {
                                String itemValue = items.location;
                                long timeValue = Long.parseLong(items.time);
                                long currentTimestamp = new Date().getTime();
                                // Cached data counts as stale when its time is more than 3600000
                                // ms (one hour) old or lies in the future. Example: stored at T
                                // and checked at T+30 min, the cached location is used; checked at
                                // T+2 h or before T, it is fetched again.
                                needUpdate = currentTimestamp <= timeValue || currentTimestamp - timeValue > 3600000L;
                                if (!needUpdate) {
                                    cacheValid = serviceUtil.isValidResponse(itemValue);
                                } else {
                                    // A stale entry is refetched; the fresh value is stored only
                                    // when non-empty, but validity is judged on the fetched value
                                    // either way.
                                    itemValue = AppConfig.getThirdProvider().fetch(key);
                                    if (itemValue != null && !itemValue.isEmpty()) {
                                        serviceCache = new ServiceCache();
                                        ServiceCache.store(context, itemValue, key);
                                    }
                                    cacheValid = serviceUtil.isValidResponse(itemValue);
                                }
                            }
                        } else {
                            // With no cached entry the value is fetched and stored when non-empty,
                            // and only a non-empty value can make the check pass.
                            String networkData = AppConfig.getThirdProvider().fetch(key);
                            if (networkData != null && !networkData.isEmpty()) {
                                serviceCache = new ServiceCache();
                                ServiceCache.store(context, networkData, key);
                            }

                            if (networkData != null && !networkData.isEmpty()) {
                                cacheValid = serviceUtil.isValidResponse(networkData);
                            }
                        }
                    }

                    if (cacheValid) {
                        // The only path that submits a job; every other path returns null.
                        return executeTask(context, params);
                    }
                }
            }
        }
        return null;
    }

    protected void onPostExecute(Map<String, String> printResult) {
        TaskRegistry uploadTaskManager = taskMapRef.get();
        if (null != uploadTaskManager) {
            if (null != uploadTaskManager.tasks.get(jobKey)) {
                uploadTaskManager.tasks.remove(jobKey);
            }
        }

        ArgumentsConsumer callback = callbackRef.get();
        if (null != callback) {
            // printResult may be null here, and the end of the update is reported before it is
            // applied.
            callback.onUpdateEnd(0, 33035, null);
            callback.applyArguments(printResult);
        }
        contextRef.clear();
        taskMapRef.clear();
    }

    @Override
    protected void onCancelled() {
        TaskRegistry UploadTaskManager = this.taskMapRef.get();
        if (UploadTaskManager != null && UploadTaskManager.tasks.get(jobKey) != null) {
            UploadTaskManager.tasks.remove(jobKey);
        }

        ArgumentsConsumer callback = callbackRef.get();
        if (callback != null) {
            // -2 marks cancellation; no result map is applied.
            callback.onUpdateEnd(-2, 33035, null);
        }
        contextRef.clear();
        taskMapRef.clear();
    }

    private static HashMap<String, String> executeTask(Context context, PrintJobRequest params) {
        // Returned empty whenever no final job state is read, so callers can tell this apart from
        // the null of a failed service check.
        HashMap<String, String> printOptions = new HashMap<String, String>();
        PONPrinter printer = params.printer;
        Map<String, String> options = params.attributes;

        PrintJobPreparer pjPreparer = new PrintJobPreparer();
        // options is the request's own attributes map, changed in place; orientation is set before
        // the preparer calls that read the map.
        options.put("poOrientation", "Landscape");
        PrintJobPreparer.applyPrinterDefaults(printer, options);
        options.put("key_document_path", options.get("fileName"));
        PrintJobPreparer.applyJobOptions(context, printer, options);
        OptionKeyAliases.applyAliases(options);
        PrintJobPreparer.applyJobFields(options);

        // Set after aliasing and job fields, so none of those steps can override the Preview
        // stage.
        options.put("docJobStage", "Preview");

        String printResult = AppConfig.getSecondProvider().submit(options);
        if (printResult != null && !printResult.isEmpty()) {
            HashMap<String, String> jobDetail = PrintJobResponseParser.parseJobResponse(printResult, true);
            PONPrintJobInfo jobInfo = new PONPrintJobInfo(options, jobDetail);

            boolean requestDone = false;
            PONPrintJobInfo.JobState jobState;

            int attempt = 0;
            while(!requestDone){
                // Sent on every poll, together with the country code of Locale.CANADA ("CA").
                jobInfo.attributes.put("blockTimeout","55000");
                String oaPrintResult = AppConfig.getSecondProvider().submit(jobInfo, Locale.CANADA.getCountry());
                HashMap<String, String> stringStringHashMap = PrintJobResponseParser.parseJobResponse(oaPrintResult, false);
                // A null parse result is not a final state, so it costs an attempt and a sleep
                // like a pending job.
                if(stringStringHashMap != null) {
                    jobState = null;
                    try {
                        // valueOf throws NullPointerException when key_status is missing; that is
                        // taken as FAILED and ends polling.
                        jobState = PONPrintJobInfo.JobState.valueOf(stringStringHashMap.get("key_status"));
                    } catch(NullPointerException ignored) {
                        jobState = PONPrintJobInfo.JobState.FAILED;
                        requestDone = true;
                    }

                    if(PONPrintJobInfo.JobState.FAILED == jobState) {
                        requestDone = true;
                    } else if(PONPrintJobInfo.JobState.SUCCESSFUL == jobState) {
                        requestDone = true;
                    }
                }

                if(requestDone) {
                    // The parsed map is returned whether the job ended FAILED or SUCCESSFUL, so
                    // the caller reads key_status to tell them apart.
                    printOptions = stringStringHashMap;
                    break;
                }else{

                    attempt++;

                    // Polling stops once attempts exceed the limit. Example: a limit of 3 allows
                    // four polls with three sleeps between them before giving up with the empty
                    // map.
                    if(attempt > AppConfig.getMaxHistoryItems()){
                        requestDone = true;
                        break;
                    }

                    try{
                        Thread.sleep(AppConfig.getRequestTimeout());
                    }catch(InterruptedException e){
                        e.printStackTrace();
                        // An interrupt ends polling and returns the empty map; sleep cleared the
                        // thread's interrupted flag when it threw.
                        break;
                    }
                }
            }
        }

        return printOptions;
    }
}
