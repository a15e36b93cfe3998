/*
 * Saves service records in the background and reports to a listener fragment. doInBackground makes
 * three passes over the records in order. The first stores each record, the second passes each to
 * AccountLookup.saveServiceInfo, and the third fetches the XML for each service URL through the
 * third provider and caches it. onPostExecute flags the host for refresh, removes this task's key
 * from the host's task map and reports status 0; onCancelled removes the key and reports -2.
 * Context, host and listener are held weakly and cleared at either ending.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class ServiceInfoSaveTask extends AsyncTask<PONServiceInfo, Object, Object> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<AccountTaskHost> taskRef;
    private final WeakReference<MenuActionListener> listenerRef;
    private final String taskKey;

    @Override
    protected Object doInBackground(PONServiceInfo... serviceInfos) {
        return processServices(serviceInfos);
    }

    @Override
    protected void onPostExecute(Object result) {
        AccountTaskHost taskHost = taskRef.get();
        if (taskHost != null) {
            taskHost.needsRefresh = true;
            TaskRegistry taskRegistry = taskHost;
            String key = taskKey;
            if (taskRegistry.tasks.get(key) != null) {
                taskRegistry.tasks.remove(key);
            }
        }
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateFinished(0, 33795, null);
        }
        contextRef.clear();
        taskRef.clear();
        listenerRef.clear();
    }

    public ServiceInfoSaveTask(Activity activity, ServiceTaskRunner taskRunner, AppFragment appFragment, String taskKey) {
        this.contextRef = new WeakReference<>(activity);
        this.taskRef = new WeakReference<>(taskRunner);
        this.listenerRef = new WeakReference<>(appFragment);
        this.taskKey = taskKey;
    }

    /**
     * Always returns 0. Nothing runs unless the context is alive, at least one record is given and
     * the store exists. Each pass checks for cancellation before each record, and once cancelled,
     * every later pass stops at its first check, so earlier passes may cover more records than
     * later ones.
     */
    private Integer processServices(PONServiceInfo... serviceInfos) {
        Context context = contextRef.get();
        ServiceInfoDao serviceInfoDao = StoreFactory.getServiceInfoDao(context, false);
        if (context != null && serviceInfos != null && serviceInfos.length > 0 && serviceInfoDao != null) {
            for (PONServiceInfo serviceInfo : serviceInfos) {
                if (isCancelled()) {
                    break;
                }
                try {
                    serviceInfoDao.save(context, serviceInfo);
                } catch (SQLiteConstraintException e) {
                    e.printStackTrace();
                    // Remove the conflicting entries, then insert again
                    List children = serviceInfoDao.getByUrl(context, this, serviceInfo.serviceUrl);
                    if (children != null) {
                        Iterator iterator = children.iterator();
                        // Every stored record with the same serviceUrl is deleted, whatever its
                        // serviceType, before the single retry below.
                        while (iterator.hasNext()) {
                            serviceInfoDao.deleteServices(context,
                                    new String[]{String.valueOf(((PONServiceInfo) iterator.next()).serviceType)});
                        }
                    }
                    serviceInfoDao.save(context, serviceInfo);
                }
            }
            for (PONServiceInfo serviceInfo : serviceInfos) {
                if (isCancelled()) {
                    break;
                }
                AccountLookup.saveServiceInfo(context, serviceInfo, this);
            }
            for (PONServiceInfo serviceInfo : serviceInfos) {
                if (isCancelled()) {
                    break;
                }
                // The cache key derived from the URL is used both as the address fetched and as
                // the key the XML is stored under.
                String url = ServiceCache.keyFor(serviceInfo.serviceUrl);
                String xml = AppConfig.getThirdProvider().fetch(url);
                // Null or empty XML leaves the cache unchanged.
                if (xml != null && !xml.isEmpty()) {
                    ServiceCache.store(context, xml, url);
                }
            }
        }
        return 0;
    }

    @Override
    protected void onPreExecute() {
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateStarted(33795, 0, "");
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
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateFinished(-2, 33795, null);
        }
        contextRef.clear();
        taskRef.clear();
        listenerRef.clear();
    }
}
