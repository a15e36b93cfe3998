/*
 * Base for background tasks that fetch one remote document and hand its local path to the browser
 * UI. Subclasses supply download(). doInBackground passes it the name and URL from the first
 * StringPair, and onPostExecute packs name, local path and URL into a map for the
 * ArgumentsConsumer. Activity, task registry and consumer are held through weak references. Both
 * end callbacks remove the task's key from the registry and clear those references.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class DocumentDownloadTask extends AsyncTask<StringPair, Void, String[]>
{
    /**
     * Any of these references may already be empty when a callback runs, so each is checked before
     * use.
     */
    private final WeakReference<ArgumentsConsumer> callbackRef;
    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> ownerRef;
    /**
     * Key of this task in TaskRegistry.tasks; used to remove its own entry when it finishes or is
     * cancelled.
     */
    private final String taskKey;

    public DocumentDownloadTask(final Activity activity, final TaskRegistry taskRegistry, final BaseBrowserFragment baseBrowserFragment, final String taskKey) {
        this.contextRef = new WeakReference<Context>(activity);
        this.ownerRef = new WeakReference<TaskRegistry>(taskRegistry);
        this.callbackRef = new WeakReference<ArgumentsConsumer>(baseBrowserFragment);
        this.taskKey = taskKey;
    }

    /**
     * Runs on the background thread and returns the local file path; the subclasses shown return
     * "" on failure.
     */
    protected abstract String download(final Context context, final String url, final String fileName);

    @Override
    protected String[] doInBackground(final StringPair... array) {
        final Context context = this.contextRef.get();
        // Only the first StringPair is used. A lost context or no arguments yields three empty
        // strings, which onPostExecute still reports as a finished download.
        if (context != null && array != null && array.length > 0) {
            final StringPair stringPair = array[0];
            final String name = stringPair.first;
            final String url = stringPair.second;
            // Order is name, local path, URL; onPostExecute reads them back by these indexes.
            return new String[] { name, this.download(context, url, name), url };
        }
        return new String[] { "", "", "" };
    }

    @Override
    protected void onPreExecute() {
        final ArgumentsConsumer argumentsConsumer = this.callbackRef.get();
        if (argumentsConsumer != null) {
            argumentsConsumer.onUpdateStarted(32769, 0, "");
        }
    }

    @Override
    protected void onProgressUpdate(final Void... array) {
    }

    @Override
    protected void onPostExecute(final String[] array) {
        final TaskRegistry taskRegistry = this.ownerRef.get();
        // Removing the key lets a new task be registered under the same key.
        if (taskRegistry != null && taskRegistry.tasks.get(this.taskKey) != null) {
            taskRegistry.tasks.remove(this.taskKey);
        }
        final ArgumentsConsumer argumentsConsumer = this.callbackRef.get();
        if (argumentsConsumer != null) {
            final Map<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("key_document_local_path", array[1]);
            hashMap.put("key_document_name", array[0]);
            hashMap.put("key_document_network_url", array[2]);
            hashMap.put("key_document_from_network", Boolean.TRUE.toString());
            // Called even when the local path is "", and always before onUpdateFinished, so the
            // consumer sees the result map first.
            argumentsConsumer.onDownloadComplete(hashMap);
            argumentsConsumer.onUpdateFinished(0, 32769, null);
        }
        // Clearing releases the activity, registry and consumer once the task is done.
        this.contextRef.clear();
        this.ownerRef.clear();
        this.callbackRef.clear();
    }

    @Override
    protected void onCancelled() {
        final TaskRegistry taskRegistry = this.ownerRef.get();
        if (taskRegistry != null && taskRegistry.tasks.get(this.taskKey) != null) {
            taskRegistry.tasks.remove(this.taskKey);
        }
        final ArgumentsConsumer argumentsConsumer = this.callbackRef.get();
        if (argumentsConsumer != null) {
            // Cancellation reports -2 and sends no download map, whereas a normal finish reports
            // 0.
            argumentsConsumer.onUpdateFinished(-2, 32769, null);
        }
        this.contextRef.clear();
        this.ownerRef.clear();
        this.callbackRef.clear();
    }
}
