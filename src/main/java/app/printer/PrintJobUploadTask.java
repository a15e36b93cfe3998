/*
 * Sends stored print jobs that are PENDING_CLIENT, PENDING_SERVER or PROCESSING to the server
 * again. For each such job, the packed geometry records are unpacked into the attributes. If the
 * job has no userEmail, credentials are taken from the first account linked to the job's service.
 * The configured provider then turns the attributes into a job string. A non-empty string is
 * parsed into the new status, saved to both job stores and announced to the target activity, and
 * the target service is started. A null or empty string is saved as a FAILED upload and only
 * announced. The listener hears 33287 at the start and 0 or -2 at the end.
 */
package app.printer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo.JobState;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PrintJobUploadTask extends AsyncTask<PONPrintJobInfo, PONPrintJobInfo, Integer> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<AccountTaskHost> tasksRef;
    private final WeakReference<MenuActionListener> callbackRef;
    private final String key;

    public PrintJobUploadTask(PrintingBaseActivity context, TaskLauncher host, PrintJobDetailFragment2 callback, String key) {
        contextRef = new WeakReference<Context>(context);
        tasksRef = new WeakReference<AccountTaskHost>(host);
        callbackRef = new WeakReference<MenuActionListener>(callback);
        this.key = key;
    }

    @Override
    protected void onPreExecute() {
        MenuActionListener callback = callbackRef.get();
        if (callback != null) {
            // Runs on the main thread before doInBackground, so the listener sees the start before
            // any job is sent.
            callback.onUpdateStarted(33287, 0, "");
        }
    }

    @Override
    protected Integer doInBackground(PONPrintJobInfo... jobRecords) {
        String intentName = Thread.currentThread().getName();
        Thread.currentThread().setName(getClass().getSimpleName());

        Context context = contextRef.get();
        if (context != null && jobRecords != null) {
            for (PONPrintJobInfo jobInfo : jobRecords) {
                if (isCancelled()) break;

                // Jobs in any other state, such as SUCCESSFUL or FAILED, are skipped untouched.
                JobState state = JobState.valueOf(jobInfo.attributes.get("key_status"));
                if (state == JobState.PENDING_CLIENT  ||
                    state == JobState.PENDING_SERVER  ||
                    state == JobState.PROCESSING) {
                    Map<String, String> jobAttributes = jobInfo.attributes;
                    GeometryParser xmlParser = new GeometryParser();
                    // copy the packed geometry key/value records into the job attributes
                    String geoInfo = jobAttributes.get("key_geometry_info");
                    if (geoInfo != null && !geoInfo.isEmpty()) {
                        // split takes a regular expression, and the record separator contains the
                        // metacharacters '*', '^' and '$'. Quoting makes it match literally.
                        String[] extrasMap = geoInfo.split(Pattern.quote("*&%^$%"));
                        if (extrasMap.length > 0) {
                            for (String keyValue : extrasMap) {
                                // The key/value separator is six characters long, hence index + 6
                                // below. index > 0 skips records where the separator is missing or
                                // at the start, so an empty key is never stored. A record made of
                                // key k, the separator and value v maps k to v; a record with an
                                // empty v is dropped, and an existing attribute with the same key
                                // is overwritten.
                                int index = keyValue.indexOf("#@%$&^");
                                if (index > 0) {
                                    String extraKey = keyValue.substring(0, index);
                                    String extraValue = keyValue.substring(index + 6, keyValue.length());
                                    if (!extraKey.isEmpty() && !extraValue.isEmpty()) {
                                        jobAttributes.put(extraKey, extraValue);
                                    }
                                }
                            }
                        }
                    }

                    // The account is found through three stores: services by the job's
                    // key_service_uri, then account ids linked to the first service's serviceType,
                    // then accounts for the first id. Only the first match is used at each step,
                    // and a missing store or an empty result leaves account null.
                    final String serviceId = jobInfo.attributes.get("key_service_uri");
                    ServiceInfoDao hostDao = StoreFactory.getServiceInfoDao(context, false);
                    AccountServiceStore linkDao = StoreFactory.getAccountServiceStore(context, false);
                    AccountDao accountDao = StoreFactory.getAccountDao(context, false);
                    PONAccount account = null;
                    if (hostDao != null && linkDao != null && accountDao != null) {
                        List<PONServiceInfo> hostInfo = hostDao.getByUrl(context, null, serviceId);
                        if (hostInfo != null && !hostInfo.isEmpty()) {
                            List<Integer> accountIds = linkDao.getAccountExtIds(context, String.valueOf(hostInfo.get(0).serviceType));
                            if (accountIds != null && !accountIds.isEmpty()) {
                                List<PONAccount> accounts = accountDao.findAccounts(context, null, String.valueOf(accountIds.get(0)));
                                if (accounts != null && !accounts.isEmpty()) {
                                    account = accounts.get(0);
                                }
                            }
                        }
                    }

                    // Without an account, the job's credentials are left as they are.
                    if (account != null) {
                        String userEmail, userPassword;
                        if (account != null) {
                            userEmail = account.userName;
                            userPassword = account.domain;
                        } else {
                            userEmail = "android@guest.user";
                            userPassword = "";
                        }
                        // fill the credentials only when the job has no user email yet
                        String currentEmail = jobAttributes.get("userEmail");
                        // An existing non-empty userEmail wins. userEmail and userPassword are
                        // written together or not at all, and userPassword takes the account's
                        // domain field.
                        if (currentEmail == null || currentEmail.isEmpty()) {
                            jobAttributes.put("userEmail", userEmail);
                            jobAttributes.put("userPassword", userPassword);
                        }
                    }

                    // The geometry and credential entries are already in the map when the aliases
                    // are applied.
                    OptionKeyAliases.applyAliases(jobAttributes);
                    PrintJobConverter attributeConverter = AppConfig.getSecondProvider();
                    final String jobParams = attributeConverter.toJobString(jobAttributes);
                    if (jobParams != null && !jobParams.isEmpty()) {
                        HashMap<String, String> response = PrintJobResponseParser.parseJobResponse(jobParams, true);
                        // The new record is built from the same attributes map, which now also
                        // holds the unpacked geometry and credential entries.
                        PONPrintJobInfo next = new PONPrintJobInfo(jobAttributes, response);
                        JobUpdateListener listener = StoreFactory.openJobStore(context, false);
                        if (listener != null) {
                            listener.save(context, next);
                        }
                        JobUpdateListener clone = StoreFactory.openJobStore(context, true);
                        if (clone != null) {
                            clone.save(context, next);
                        }

                        // true also starts the service named in targetServiceClass; the failure
                        // branch below passes false and only notifies the activity.
                        dispatchJob(context, jobAttributes, next, true);

                        JobState updateState = JobState.valueOf(next.attributes.get("key_status"));
                        if (JobState.FAILED != updateState) {
                            JobState successState = JobState.SUCCESSFUL;
                        }
                    } else { // upload failed
                        HashMap<String, String> response = new HashMap<String, String>();
                        response.put("key_status", JobState.FAILED.name());
                        response.put("key_usesr_message", "@@PrintJob@Error@Uploading");
                        PONPrintJobInfo next = new PONPrintJobInfo(jobAttributes, response);
                        JobUpdateListener listener = StoreFactory.openJobStore(context, false);
                        if (listener != null) {
                            listener.save(context, next);
                        }
                        JobUpdateListener clone = StoreFactory.openJobStore(context, true);
                        if (clone != null) {
                            clone.save(context, next);
                        }

                        dispatchJob(context, jobAttributes, next, false);
                    }
                }
            }
        }

        Thread.currentThread().setName(intentName); // restore thread name
        // Always 0; onPostExecute passes it to the listener as the string "0".
        return 0;
    }

    @Override
    protected void onCancelled() {
        AccountTaskHost host = tasksRef.get();
        if (null != host) {
            if (null != host.tasks.get(key)) // already registered
                host.tasks.remove(key);
        }
        MenuActionListener callback = callbackRef.get();
        if (callback != null) {
            // -2 is sent only on cancellation; a normal end sends 0 with the result as text.
            callback.onUpdateFinished(-2, 33287, null);
        }
        // release context reference
        contextRef.clear();
        tasksRef.clear();
        callbackRef.clear();
    }

    @Override
    protected void onPostExecute(Integer result) {
        AccountTaskHost host = tasksRef.get();
        if (null != host) {
            if (null != host.tasks.get(key)) // already registered
                host.tasks.remove(key);
        }
        MenuActionListener callback = callbackRef.get();
        if (callback != null) {
            callback.onUpdateFinished(0, 33287, String.valueOf(result));
        }
        // release context reference
        contextRef.clear();
        tasksRef.clear();
        callbackRef.clear();
    }

    /**
     * Notifies the activity named in targetActivityClass through PrintJobNotifier. When launch is
     * true, it also starts the service named in targetServiceClass, with the activity class name
     * under arg_print_job_history. A class that can't be loaded is logged, and the rest of the
     * method still runs.
     */
    private static void dispatchJob(Context context, Map<String, String> attributes, PONPrintJobInfo next, boolean launch) {
        try {
            String targetActivity = attributes.get("targetActivityClass");
            Class activityClass = Class.forName(targetActivity);
            PrintJobNotifier.notifyJobStatus(context, activityClass, next);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (launch) {
            // start the service named in the job attributes
            try {
                String targetService = attributes.get("targetServiceClass");
                Class serviceClass = Class.forName(targetService);
                Intent serviceStart = new Intent(context, serviceClass);
                serviceStart.putExtra("arg_print_job_history", attributes.get("targetActivityClass"));
                context.startService(serviceStart);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
