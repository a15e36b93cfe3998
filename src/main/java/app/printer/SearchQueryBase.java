/*
 * Shared base for printer search queries. Subclasses decide filtering and how request parameters
 * are built, while this class starts the record-publishing and service-printer-loading tasks and
 * writes account credentials into a request map.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import com.sollavik.mobile.library.v4.object.account.PONAccount;

import java.util.List;
import java.util.Map;

/**
 * Base class for printer search queries.
 */

public abstract class SearchQueryBase extends PrinterRecordStore {
    public boolean running = false;
    public String name;

    protected SearchQueryBase() {}

    public abstract boolean requiresFiltering();
    public abstract void filterResults(PrinterGroup recs, Map<String, String> params);
    public abstract void applyParams(Context context, Map<String, String> params);

    /**
     * The task runs on AsyncTask's serial executor via execute and is registered under its class
     * name.
     */
    public final boolean startTask(Activity context, PrinterListFragment listener, String key) {
        boolean started;
        String taskName = RecordPublishTask.class.getName();
        started = canStart(taskName);
        if (started) {
            RecordPublishTask task = new RecordPublishTask(context, this, listener, taskName);
            task.execute();
            tasks.put(taskName, task);
        }
        return started;
    }

    public final boolean startTask(Activity context, PrinterSelector ps, PrinterJob job) {
        boolean started;
        String taskName = ServicePrinterLoadTask.class.getName();
        started = canStart(taskName);
        if (started) {
            ServicePrinterLoadTask task = new ServicePrinterLoadTask(context, this, ps, taskName);
            task.execute(job);
            tasks.put(taskName, task);
        }
        return started;
    }

    /**
     * Finds the external account ids linked to the service row named in arg_service_database_id
     * and looks up accounts with the first id, using the first match. If the store, the id or the
     * account is missing, the default guest values stay in place. Both keys are always written,
     * and the result reports whether an account was found.
     */
    protected static boolean loadAccountCredentials(Context context, Map<String, String> params) {
        String userName = "android@guest.user";
        String domain = "";
        boolean loaded = false;
        AccountServiceStore st = StoreFactory.getAccountServiceStore(context, false);
        if (st != null) {
            String rowid = params.get("arg_service_database_id");
            List<Integer> list = st.getAccountExtIds(context, rowid);

            if (list != null && !list.isEmpty()) {
                AccountDao dao = StoreFactory.getAccountDao(context, false);

                if (dao != null) {
                    // Only the first linked id is used, e.g. ids [7, 9] search for account "7".
                    List<PONAccount> accList = dao.findAccounts(context, null, String.valueOf(list.get(0).intValue()));

                    if (accList != null && !accList.isEmpty()) {
                        PONAccount acc = accList.get(0);
                        userName = acc.userName;
                        domain = acc.domain;
                        loaded = true;
                    }
                }
            }
        }
        params.put("userEmail", userName);
        params.put("userPassword", domain);
        return loaded;
    }
}
