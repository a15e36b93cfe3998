/*
 * Copies stored data from one set of local stores into another on a background thread, reporting
 * start and finish to a listener under code 34305. Printers, print jobs and cached entries are
 * saved record by record, while services and accounts are re-saved as new objects and take the ids
 * the new stores return. Two SparseIntArray maps from old to new id then let the account/service
 * links be rebuilt against those new ids, so services and accounts must be migrated before the
 * links. When the task ends or is cancelled, it removes its key from the registry's task map if
 * the registry is still reachable, then clears its weak references.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;
import android.util.SparseIntArray;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PrinterSyncTask extends AsyncTask<String, Void, String> {

    /**
     * Weak, so an abandoned registry can be collected; it is read only in the completion
     * callbacks, to drop this task's entry.
     */
    private final WeakReference<TaskRegistry> holderRef;
    private final WeakReference<Context> contextRef;
    /**
     * Key under which this task is held in the registry's tasks map; both completion paths remove
     * that entry.
     */
    private final String key;
    /**
     * Held strongly, unlike the context and registry, and may be null, in which case nothing is
     * reported.
     */
    private final MenuActionListener listener;

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onUpdateStarted(34305, 0, "");

        }
    }

    @Override
    protected void onCancelled() {
        TaskRegistry holder = holderRef.get();
        if (null != holder) {
            AsyncTask asyncTask = holder.tasks.get(key);
            if (asyncTask != null) {
                holder.tasks.remove(key);
            }
        }
        if (listener != null) {
            // -2 marks cancellation; normal completion passes 0 with the same code 34305.
            listener.onUpdateFinished(-2, 34305,
                    null);
        }
        contextRef.clear();
        holderRef.clear();
    }

    @Override
    protected String doInBackground(String... values) {
        return syncAll(values);
    }

    @Override
    protected void onPostExecute(String result) {
        TaskRegistry holder = holderRef.get();
        if (null != holder) {
            AsyncTask asyncTask = holder.tasks.get(key);
            if (asyncTask != null) {
                holder.tasks.remove(key);
            }
        }
        if (listener != null) {
            // result is always null, because syncAll returns null on every path.
            listener.onUpdateFinished(0, 34305, result);
        }
        contextRef.clear();
        holderRef.clear();
    }

    public PrinterSyncTask(Activity context, TaskRegistry holder, MenuActionListener listener,
                           String key) {
        this.contextRef = new WeakReference<Context>(context);
        this.holderRef = new WeakReference<TaskRegistry>(holder);
        this.listener = listener;
        this.key = key;
    }

    // Copies printers, print jobs, services, accounts, account/service links and cached
    // entries from the old stores into the new ones, remapping service and account ids.
    private String syncAll(String[] values) {
        // With a collected context nothing is copied; otherwise values[0] is read at once, so
        // values must hold at least one element or indexing throws.
        Context context = contextRef.get();
        if (null != context) {
            PrintJobUris.setAuthority(values[0]);
            SavedPrintersStore savedPrinterReader1 = new SavedPrintersStore();
            SavedPrinterWriter1 savedPrinterWriter1 = new SavedPrinterWriter1();
            List<PONPrinterRecord> records1 = savedPrinterReader1.queryRecords(context, null, null);
            for (PONPrinterRecord record1 : records1) {
                savedPrinterWriter1.save(context, record1);
            }
            records1.clear();
            PrinterTable table2 = new PrinterTable();
            PrinterStore records2 = new PrinterStore();
            List<PONPrinterRecord> records3 = table2.queryRecords(context, null, null);
            for (PONPrinterRecord record3 : records3) {
                records2.save(context, record3);
            }
            records3.clear();
            LegacyPrinterStore legacyPrinterStore = new LegacyPrinterStore();
            SelectedPrinterStore legacyPrinterRecordWriter = new SelectedPrinterStore();
            List<PONPrinterRecord> records5 = legacyPrinterStore.queryRecords(context, null, null);
            for (PONPrinterRecord record6 : records5) {
                legacyPrinterRecordWriter.save(context, record6);
            }
            records5.clear();
// Job records
            PrintJobStore printJobStore1 = new PrintJobStore();
            PrintJobStore2 printJobStore2 = new PrintJobStore2();
            List<PONPrintJobInfo> jobs1 = printJobStore1.queryByPrintTimes(context, this, null);
            for (PONPrintJobInfo job1 : jobs1) {
                printJobStore2.save(context, job1);
            }
            jobs1.clear();
// Service records
            PrintServiceStore printServiceStore0 = new PrintServiceStore();
            PrintServiceStore2 printServiceStore2 = new PrintServiceStore2();
            // Maps each old service's serviceType to the serviceType assigned in the new store;
            // the links step looks ids up here with -1 as the miss value.
            SparseIntArray serviceIds = new SparseIntArray();
            List<PONServiceInfo> sources = printServiceStore0.getBySource(context, this, ServiceQuery.All);
            for (PONServiceInfo source : sources) {
                // The hosted default service is not copied; its id is mapped to the hosted entry of the new store
                if (AppConfig.getDirSearchUrl().equals(source.serviceUrl) && "SollaVik Hosted".equals(source.serviceName)) {
                    // If several new entries with that URL carry the default name, the last one
                    // wins the mapping; if none does, the old id stays unmapped and its links are
                    // dropped.
                    List<PONServiceInfo> list = printServiceStore2.getByUrl(context, this, AppConfig.getDirSearchUrl());
                    if (null != list && !list.isEmpty()) {
                        for (PONServiceInfo in : list) {
                            if (SollaVikDatabase.DEFAULT_SERVICE_NAME.equals(in.serviceName)) {
                                serviceIds.put(source.serviceType, in.serviceType);
                            }
                        }
                    }
                } else {
                    try {
                        // Only the name, URL and enabled flag carry over; the new id is read back
                        // from the object the new store returns.
                        PONServiceInfo serviceInfo = printServiceStore2.save(context, new PONServiceInfo(source.serviceName, source.serviceUrl, source.enabled));
                        serviceIds.put(source.serviceType, serviceInfo.serviceType);
                    } catch (SQLiteConstraintException e) {
                        // A constraint failure leaves this service out of serviceIds, so any
                        // account link to it is skipped below.
                        e.printStackTrace();
                    }
                }
            }
            sources.clear();
// Account records
            AccountDataAccessBase accounts0 = new AccountStore();
            AccountStore2 accounts1 = new AccountStore2();
            SparseIntArray accountIds = new SparseIntArray();
            List<PONAccount> accounts2 = accounts0.queryAccounts(context, this, null, null);
            for (PONAccount from : accounts2) {
                // Each account is re-saved from its user name, organization, server URI, domain
                // and password, and its old accountId is mapped to the new one; a failing save is
                // not caught here.
                PONAccount to = accounts1.saveAccount(context, new PONAccount(from.userName, from.organization, from.serverUri, from.domain, from.password));
                accountIds.put(from.accountId, to.accountId);
            }
            accounts2.clear();
// Account/service links
            ServiceLinkQuery links1 = new ServiceLinkQueryImpl();
            AccountServiceLinks links2 = new AccountServiceLinks();
            // Walks only the accounts mapped above. Example: old account 3 saved as 7, old service
            // 5 mapped to 12 and service 6 unmapped; links [5, 6] become [12], and replaceLinks(7,
            // [12], true) is called.
            for (int i = 0; i < accountIds.size(); i++) {
                String accountExtId = String.valueOf(accountIds.keyAt(i));
                List<Integer> serviceExtIds = links1.queryIds(context, this, new String[]{"service_ext_id"}, "account_ext_id = ? ", new String[]{accountExtId});
                List<Integer> serviceIdsOut = new ArrayList<Integer>();
                for (int extId : serviceExtIds) {
                    // -1 marks a service that was not migrated; such ids, and any negative mapped
                    // id, are dropped.
                    int id = serviceIds.get(extId, -1);
                    if (id >= 0)
                        serviceIdsOut.add(id);
                }
                // An account left with no migrated service gets no replaceLinks call at all.
                if (!serviceIdsOut.isEmpty()) {
                    links2.replaceLinks(context, accountIds.valueAt(i), serviceIdsOut, true);
                }
            }
// Cached entries
            PrintServicesQueryStore logs1 = new PrintServicesQueryStore();
            PrintServiceQueryStore serviceQueryStore = new PrintServiceQueryStore();
            // Cached entries are saved unchanged, with no id remapping.
            List<CachedEntry> entries = logs1.query3(context, this, null, null);
            for (CachedEntry entry : entries) {
                serviceQueryStore.save(context, entry);
            }
        }
        return null;
    }

}
