/*
 * Loads printer records from one or more print services page by page, merges them into a search
 * holder and forwards newly accepted records to a listener. The background step resolves the
 * services through the shared PrintSession and calls the first provider once per service, using a
 * parameter map rewritten for that service. It then reshapes each returned group's parent and
 * child records and publishes the group. onProgressUpdate merges each group into the holder's maps
 * on the UI thread, parents before children. The holder's name receives the final copies value,
 * needsRefresh is true after normal completion, and the task's entry in the holder's tasks map is
 * removed on either path.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServicePrinterLoadTask extends AsyncTask<PrinterJob, PrinterGroup, String> {

    protected final WeakReference<SearchQueryBase> holderRef;
    protected final WeakReference<PrinterSelector<PONPrinterRecord>> listenerRef;
    protected final WeakReference<Context> contextRef;
    private final String key;

    @Override
    protected void onPreExecute() {
        PrinterSelector listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateStarted(34052, 0, "");
        }
    }
    @Override
    protected String doInBackground(PrinterJob[] qp) {
        String result = "0";
        Context context = contextRef.get();
        SearchQueryBase holder = holderRef.get();
        // PrintSession.instance is created lazily here, on the background thread, with its cached
        // services reset to null.
        if (null == PrintSession.instance) {
            PrintSession.instance = new PrintSession();
            PrintSession.instance.cache.services = null;
        }
        PrintSession session = PrintSession.instance;
        if ((null != context) && (null != holder) && (null != session) && (null != qp)) {
            // Only the first PrinterJob is read, and its params map is rewritten in place for each
            // service, so the caller's map ends up holding the last service's values.
            Map<String, String> params = qp[0].params;
            String pageNum = params.get("pageNum");
            // First page: drop the records of earlier results
            if (pageNum == null || "1".equals(pageNum)) {
                // Later pages keep these collections, so their records are appended to the earlier
                // ones.
                holder.recordsById.clear();
                holder.recordKeys.clear();
                holder.recordsByName.clear();
                holder.pendingKeys.clear();
                holder.jobPrinters.clear();
            }
            // result starts as "0", so a cancel or an empty service list before any group is
            // published reports "0".
            if (isCancelled())
                return result;
            String serviceUrl = params.get("arg_service_url");
            String serviceId = params.get("arg_service_id");
            String serviceType = params.get("arg_service_type");
            int intType = 0;
            if (null != serviceType) {
                // A non-numeric service type makes Integer.valueOf throw NumberFormatException.
                intType = Integer.valueOf(serviceType);
            }
            List<PONServiceInfo> serviceInfos = session.loadServices(context, qp[0].search, serviceUrl, serviceId, intType);
            if (null == serviceInfos || serviceInfos.isEmpty())
                return result;
            for (PONServiceInfo service : serviceInfos) {
                if (isCancelled())
                    return result;
                // The keys are filled from differently named fields: the type from sortOrder, the
                // id from description and the database id from serviceType.
                params.put("arg_service_type", String.valueOf(service.sortOrder));
                params.put("arg_service_id", String.valueOf(service.description));
                params.put("arg_service_url", service.serviceUrl);
                params.put("arg_service_name", service.serviceName);
                params.put("arg_service_database_id", String.valueOf(service.serviceType));
                // The holder sees the service-specific parameters before the provider runs with
                // the same map.
                holder.applyParams(context, params);
                ServiceCall provider = AppConfig.getFirstProvider();
                PrinterGroup group = provider.execute(params);
                if (null != group) {
                    if (null != group.records) {
                        group.title = service.serviceUrl;
                        group.status = service.serviceName;
                            List<PONPrinterRecord> records = group.records;
                            if (records != null && !records.isEmpty()) {
                                // Records fall into three sets: parent names, pull-class printers
                                // indexed by name, and the printer names that job-submitting
                                // printers list under key_submit_job_printer. That list is split
                                // on commas without trimming, so "P1, P2" yields "P1" and " P2".
                                Set<String> submitJobPrinters = new HashSet<String>();
                                Set<String> parentNames = new HashSet<String>();
                                Map<String, PONPrinterRecord> pullPrinters = new HashMap<String, PONPrinterRecord>();
                                for (PONPrinterRecord record : records) {
                                    if (record.isParent()) {
                                        parentNames.add(record.printerName);
                                    } else {
                                        boolean isPullPrinter = record.printer != null && "pull".equalsIgnoreCase(record.printer.attributes.get("key_printer_class"));
                                        if (isPullPrinter) {
                                            pullPrinters.put(record.printerName, record);
                                        } else if (record.canSubmitJob()) {
                                            String[] submitJobNames = record.printer != null && record.printer.attributes.get("key_submit_job_printer") != null ? record.printer.attributes.get("key_submit_job_printer").split(",") : new String[0];
                                            submitJobPrinters.addAll(Arrays.asList(submitJobNames));
                                        }
                                    }
                                }
                                // Each listed pull printer that is not yet a parent gets a parent
                                // copy, whose path has its first "<printer" turned into "<parent".
                                // Example: printer A lists "P1,P2", both are pull printers, and
                                // parent X exists; parents P1 and P2 are added, and X is removed
                                // below because no printer lists it.
                                for (String printerName : submitJobPrinters) {
                                    if (!parentNames.contains(printerName) && pullPrinters.containsKey(printerName)) {
                                        parentNames.add(printerName);
                                        PONPrinterRecord record = pullPrinters.get(printerName);
                                        String newPath = record.parentPath.replaceFirst("<printer", "<parent");
                                        records.add(new PONPrinterRecord(record.printer, record.printerName, newPath, record.queueName, record.hostName));
                                    }
                                }
                                // Parent records not named by any job-submitting printer are
                                // removed, including original parents; the added copies survive
                                // because their names came from that list.
                                List<PONPrinterRecord> emptyParents = new ArrayList<PONPrinterRecord>();
                                for (PONPrinterRecord record : records) {
                                    if (record.isParent() && !submitJobPrinters.contains(record.printerName)) {
                                        emptyParents.add(record);
                                    }
                                }
                                if (!emptyParents.isEmpty()) {
                                    records.removeAll(emptyParents);
                                }
                            }
                        holder.filterResults(group, params);
                        publishProgress(group);
                        // The returned value is the copies of the last group published, or "0" if
                        // none was.
                        result = group.copies;
                        continue;
                    }
                    // A group without a record list gets a title and status but is neither
                    // filtered nor published, and result keeps its previous value.
                    group.title = service.serviceUrl;
                    group.status = service.serviceName;
                }
            }
        }
        return result;
    }

    /**
     * Receives whatever doInBackground returned after the cancel and passes it to the listener
     * with -2.
     */
    @Override
    protected void onCancelled(String result) {
        SearchQueryBase holder = holderRef.get();
        if (holder != null) {
            // On cancel the partial result is stored and needsRefresh is set false, so the holder
            // shows the load as incomplete.
            holder.name = result;
            holder.needsRefresh = false;
            AsyncTask asyncTask = holder.tasks.get(key);
            if (asyncTask != null) {
                holder.tasks.remove(key);
            }
        }
        PrinterSelector listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateFinished(-2, 34052, result);
        }
        contextRef.clear();
        holderRef.clear();
        listenerRef.clear();
    }

    @Override
    protected void onPostExecute(String result) {
        SearchQueryBase holder = holderRef.get();
        if (holder != null) {
            holder.name = result;
            holder.needsRefresh = true;
            AsyncTask asyncTask = holder.tasks.get(key);
            if (asyncTask != null) {
                holder.tasks.remove(key);
            }
        }
        PrinterSelector listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateFinished(0, 34052, result);
        }
        contextRef.clear();
        holderRef.clear();
        listenerRef.clear();
    }

    @Override
    protected void onProgressUpdate(PrinterGroup[] result) {
        PrinterSelector<PONPrinterRecord> listener = listenerRef.get();
        SearchQueryBase holder = holderRef.get();
        if ((null != result) && (null != result[0]) && (result[0].records != null) && (null != listener) && (null != holder)) {
            List<PONPrinterRecord> records = result[0].records;
            // Parent records first
            for (PONPrinterRecord record : records) {
                if (null != record) {
                    String name = record.printerName;
                    boolean isParent = record.isParent();
                    // hasNamedRecord and hasRecord are both read before addRecord, so the
                    // pending-map update below uses the state from before this record.
                    boolean hasThis = holder.hasNamedRecord(name);
                    boolean hasDupe = holder.hasRecord(name);
                    // With filtering off, parents are never forwarded in this pass; they are only
                    // stored in recordsByName and pendingKeys.
                    boolean allowed = isParent && holder.requiresFiltering() && !hasDupe;
                    if (allowed) {
                        holder.addRecord(name, record);
                        listener.onRecord(record);
                    }
                    if (isParent && !hasThis) {
                        if (name != null && record != null) {
                            holder.recordsByName.put(name, record);
                            holder.pendingKeys.add(name);
                        }
                    }
                }
            }
            // Now pass through any remaining applicable child records
            for (PONPrinterRecord record : records) {
                if (null != record) {
                    String name = record.printerName;
                    boolean isParent = record.isParent();
                    boolean hasParent = holder.hasNamedRecord(name);
                    boolean hasDupe = holder.hasRecord(name);
                    // A child is forwarded when no copy is held and either no named record shares
                    // its name or filtering is off; with filtering on, a child whose name matches
                    // a named record is held back.
                    if ((!isParent && !hasDupe && !hasParent) | (!isParent && !hasDupe && !holder.requiresFiltering())) {
                        holder.addRecord(name, record);
                        listener.onRecord(record);
                    }
                }
            }
        }
    }

    public ServicePrinterLoadTask(Activity context, SearchQueryBase holder, PrinterSelector listener, String key) {
        this.contextRef = new WeakReference<Context>(context);
        this.holderRef = new WeakReference<SearchQueryBase>(holder);
        this.listenerRef = new WeakReference<PrinterSelector<PONPrinterRecord>>(listener);
        this.key = key;
    }
}
