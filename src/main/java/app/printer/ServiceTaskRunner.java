package app.printer;

import android.app.Activity;
import android.os.AsyncTask;

public final class ServiceTaskRunner extends AccountTaskHost {

    public static ServiceTaskRunner instance;

    public final boolean execute(Activity activity, PrinterSelector printerSelector, ServiceQuery query) {
        String key = ServiceInfoLoadTask.class.getName();
        // All loads share the class name as their key. A task starts only when canStart returns
        // true.
        boolean execute = canStart(key);
        if (execute) {
            ServiceInfoLoadTask task = new ServiceInfoLoadTask(activity, this, printerSelector, key);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ServiceQuery[]{query});
            // The running task is kept under the same key it was reserved with.
            tasks.put(key, task);
        }
        return execute;
    }
}
