/*
 * Deletes service records in the background from two stores, the one returned by
 * getServiceInfoDao(context, false) and the one returned for true, and reports to a listener
 * screen. onPreExecute announces the start. After doInBackground, onPostExecute flags the host for
 * refresh, removes this task's key from the host's task map and reports the deleted count;
 * onCancelled instead removes the key and reports -2. Context, host and listener are held through
 * weak references, so each callback checks them for null, and both endings clear all three.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class ServiceInfoDeleteTask extends AsyncTask<PONServiceInfo, Object, Object> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<AccountTaskHost> taskRef;
    private final WeakReference<MenuActionListener> listenerRef;
    /**
     * The key under which the host's task map holds this task; it is removed in both onPostExecute
     * and onCancelled.
     */
    private final String taskKey;

    @Override
    protected Object doInBackground(PONServiceInfo... serviceInfos) {
        // Only the first store's result is counted; deletions in the second store do not change
        // it.
        int deletedCount = 0;
        Context context = contextRef.get();
        if (context != null) {
            // Stays null when no records are passed, and that null array is handed to deleteServices
            // as is.
            String[] ids = null;
            if (serviceInfos != null && serviceInfos.length > 0) {
                ids = new String[serviceInfos.length];
                for (int i = 0; i < serviceInfos.length; i++) {
                    // Records are deleted by their serviceType value rendered as a string.
                    ids[i] = String.valueOf(serviceInfos[i].serviceType);
                }
            }
            ServiceInfoDao serviceInfoDao = StoreFactory.getServiceInfoDao(context, false);
            if (serviceInfoDao != null) {
                deletedCount = serviceInfoDao.deleteServices(context, ids);
            }
            ServiceInfoDao subsAppDao = StoreFactory.getServiceInfoDao(context, true);
            if (subsAppDao != null) {
                // A null array sends a null id array to the second store, as it did to the first.
                // An empty array leaves ids null for the first store but deletes nothing here.
                if (serviceInfos != null) {
                    for (PONServiceInfo serviceInfo : serviceInfos) {
                        // Cancellation is checked once per record, so a record already in progress
                        // finishes all its deletions.
                        if (isCancelled()) {
                            break;
                        }
                        // Every record in the second store with the same serviceUrl is deleted,
                        // one serviceType at a time.
                        List children = subsAppDao.getByUrl(context, this, serviceInfo.serviceUrl);
                        if (children != null) {
                            Iterator iterator = children.iterator();
                            while (iterator.hasNext()) {
                                subsAppDao.deleteServices(context,
                                        new String[]{String.valueOf(((PONServiceInfo) iterator.next()).serviceType)});
                            }
                        }
                    }
                } else {
                    subsAppDao.deleteServices(context, (String[]) null);
                }
            }
        }
        return deletedCount;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground always returns a boxed int, and onPostExecute runs
        // only when the task was not cancelled.
        Integer deletedCount = (Integer) result;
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
            // Status 0 with the same operation code as onPreExecute; the count is passed as text,
            // for example "3".
            listener.onUpdateFinished(0, 33793, String.valueOf(deletedCount));
        }
        contextRef.clear();
        taskRef.clear();
        listenerRef.clear();
    }

    public ServiceInfoDeleteTask(Activity activity, ServiceTaskRunner taskRunner, ServiceListScreen listScreen, String taskKey) {
        this.contextRef = new WeakReference<>(activity);
        this.taskRef = new WeakReference<>(taskRunner);
        this.listenerRef = new WeakReference<>(listScreen);
        this.taskKey = taskKey;
    }

    @Override
    protected void onPreExecute() {
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateStarted(33793, 0, "");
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
            listener.onUpdateFinished(-2, 33793, null);
        }
        contextRef.clear();
        taskRef.clear();
        listenerRef.clear();
    }
}
