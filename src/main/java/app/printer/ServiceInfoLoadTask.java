/*
 * Loads service records for a query in the background and streams them one at a time to a
 * PrinterSelector. onPreExecute announces the start and clears the selector. doInBackground sorts
 * the records and publishes each one, and onProgressUpdate hands each non-null record to the
 * selector. onPostExecute clears the host's refresh flag, removes this task's key from the host's
 * task map and reports completion. onCancelled removes the key and reports -2, and both endings
 * clear the weak references.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class ServiceInfoLoadTask extends AsyncTask<ServiceQuery, PONServiceInfo, Object> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<AccountTaskHost> taskRef;
    private final WeakReference<PrinterSelector<PONServiceInfo>> listenerRef;
    private final String taskKey;

    @Override
    protected Object doInBackground(ServiceQuery... queries) {
        Context context = contextRef.get();
        // Only the first query is used; a missing context or an empty query array publishes
        // nothing.
        if (context != null && queries != null && queries.length > 0) {
            ServiceInfoDao serviceInfoDao = StoreFactory.getServiceInfoDao(context, false);
            if (serviceInfoDao != null) {
                List result = serviceInfoDao.getBySource(context, this, queries[0]);
                if (!isCancelled()) {
                    // Collections.sort uses the records' natural order, so they must be mutually
                    // comparable. The sort is skipped if the task is already cancelled.
                    Collections.sort(result);
                }
                for (PONServiceInfo serviceInfo : (List<PONServiceInfo>) result) {
                    // Publishing stops at the first cancelled check and the task returns null, so
                    // the selector may hold a partial list.
                    if (!isCancelled()) {
                        publishProgress(serviceInfo);
                        continue;
                    }
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        AccountTaskHost taskHost = taskRef.get();
        if (taskHost != null) {
            // A completed load clears the flag that the save and delete tasks set.
            taskHost.needsRefresh = false;
            TaskRegistry taskRegistry = taskHost;
            String key = taskKey;
            if (taskRegistry.tasks.get(key) != null) {
                taskRegistry.tasks.remove(key);
            }
        }
        PrinterSelector<PONServiceInfo> selector = listenerRef.get();
        if (selector != null) {
            selector.onUpdateFinished(0, 33797, null);
        }
        contextRef.clear();
        taskRef.clear();
        listenerRef.clear();
    }

    @Override
    protected void onProgressUpdate(PONServiceInfo... values) {
        PONServiceInfo serviceInfo = values[0];
        if (serviceInfo != null) {
            PrinterSelector<PONServiceInfo> selector = listenerRef.get();
            if (selector != null) {
                selector.onRecord(serviceInfo);
            }
        }
    }

    public ServiceInfoLoadTask(Activity activity, ServiceTaskRunner taskRunner, PrinterSelector printerSelector, String taskKey) {
        this.contextRef = new WeakReference<>(activity);
        this.taskRef = new WeakReference<>(taskRunner);
        this.listenerRef = new WeakReference<>(printerSelector);
        this.taskKey = taskKey;
    }

    @Override
    protected void onPreExecute() {
        PrinterSelector<PONServiceInfo> selector = listenerRef.get();
        if (selector != null) {
            selector.onUpdateStarted(33797, 0, "");
            // Clearing the selector before any record is published means it rebuilds its list from
            // this load only.
            selector.clear();
        }
    }

    @Override
    protected void onCancelled() {
        TaskRegistry taskRegistry = taskRef.get();
        if (taskRegistry != null) {
            String key = taskKey;
            if (taskRegistry.tasks.get(key) != null) {
                taskRegistry.tasks.remove(key);
            }
        }
        PrinterSelector<PONServiceInfo> selector = listenerRef.get();
        if (selector != null) {
            selector.onUpdateFinished(-2, 33797, null);
        }
        contextRef.clear();
        taskRef.clear();
        listenerRef.clear();
    }
}
