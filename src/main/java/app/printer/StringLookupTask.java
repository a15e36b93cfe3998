/*
 * Looks up one string through the third provider in the background and reports the integer status
 * to a detail fragment as text. onPreExecute announces the start. onPostExecute removes this
 * task's key from the runner's task map and reports status 0 with the lookup result. onCancelled
 * removes the key and reports -2 with "-1". Unlike the service record tasks, it touches no refresh
 * flag.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class StringLookupTask extends AsyncTask<String, Object, Object> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> taskRef;
    private final WeakReference<MenuActionListener> listenerRef;
    private final String taskKey;

    @Override
    protected Object doInBackground(String... values) {
        // Stays -1 when the context is gone or no string is given; only the first string is looked
        // up.
        int status = -1;
        if (contextRef.get() != null && values != null && values.length > 0) {
            String value = values[0];
            status = AppConfig.getThirdProvider().lookup(value, this);
        }
        return status;
    }

    @Override
    protected void onPostExecute(Object result) {
        Integer status = (Integer) result;
        TaskRegistry taskRegistry = taskRef.get();
        if (taskRegistry != null) {
            String key = taskKey;
            if (taskRegistry.tasks.get(key) != null) {
                taskRegistry.tasks.remove(key);
            }
        }
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            // The lookup status is passed as the message text, so -1 becomes "-1".
            listener.onUpdateFinished(0, 34056, String.valueOf(status));
        }
        contextRef.clear();
        taskRef.clear();
        listenerRef.clear();
    }

    public StringLookupTask(Activity activity, ServiceTaskRunner taskRunner, ServiceDetailFragment detailFragment, String taskKey) {
        this.contextRef = new WeakReference<>(activity);
        this.taskRef = new WeakReference<>(taskRunner);
        this.listenerRef = new WeakReference<>(detailFragment);
        this.taskKey = taskKey;
    }

    @Override
    protected void onPreExecute() {
        MenuActionListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateStarted(34056, 0, "");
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
            listener.onUpdateFinished(-2, 34056, "-1");
        }
        contextRef.clear();
        taskRef.clear();
        listenerRef.clear();
    }
}
