/*
 * Loads saved history entries on a background thread: loadSnapshots reads a JSON array from the
 * history file and turns each complete object into a DocumentItem stored in the HistoryStore's
 * sessions map under its index. The Context and the store are held weakly and rechecked before
 * use. On completion or cancellation the task removes its jobKey from the store's tasks map and
 * clears its references.
 */
package app.printer;

import android.content.Context;
import android.os.AsyncTask;
import android.util.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.Map;

public class SnapshotLoadTask extends AsyncTask<Void, Integer, String> {
    private final WeakReference<Context> contextRef;
    /**
     * The HistoryStore, typed as TaskRegistry so the handlers reach its tasks map; loadSnapshots
     * casts it back, which holds because the constructor takes only a HistoryStore.
     */
    private final WeakReference<TaskRegistry> dataRef;
    private final WeakReference<MenuActionListener> callbackRef;
    /**
     * Registry key of this task; both completion handlers remove it when present.
     */
    private final String jobKey;

    public SnapshotLoadTask(PrefetchBaseActivity context, HistoryStore dataObject, String jobKey) {
        this.contextRef = new WeakReference<Context>(context);
        this.dataRef = new WeakReference<TaskRegistry>(dataObject);
        this.callbackRef = new WeakReference<MenuActionListener>(null);
        this.jobKey = jobKey;
    }

    protected void onPreExecute() {
        MenuActionListener callback = callbackRef.get();
        if (callback != null) {
            callback.onUpdateStarted(34561, 0, "");
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return loadSnapshots();
    }

    @Override
    public void onPostExecute(String result) {
        TaskRegistry uploadTaskManager = dataRef.get();
        if (null != uploadTaskManager) {
            if (null != uploadTaskManager.tasks.get(jobKey)) {
                uploadTaskManager.tasks.remove(jobKey);
            }
        }

        MenuActionListener callback = callbackRef.get();
        if (null != callback) {
            callback.onUpdateFinished(0, 34561, null);
        }
        contextRef.clear();
        dataRef.clear();
        callbackRef.clear();
    }

    @Override
    public void onCancelled() {
        TaskRegistry uploadTaskManager = this.dataRef.get();
        if(uploadTaskManager != null && uploadTaskManager.tasks.get(jobKey) != null) {
            uploadTaskManager.tasks.remove(jobKey);
        }

        MenuActionListener callback = callbackRef.get();
        if(callback != null) {
            // -2 separates cancellation from the 0 sent by onPostExecute.
            callback.onUpdateFinished(-2, 34561, null);
        }

        contextRef.clear();
        dataRef.clear();
        callbackRef.clear();
    }

    private String loadSnapshots() {
        Context context = contextRef.get();
        HistoryStore historyStore = (HistoryStore) dataRef.get();
        if (null != context && null != historyStore) {
            // 加载JSON数据,用于读取链接信息
            Map<Integer, DocumentItem> items = historyStore.sessions;
            AssetFiles assetFiles = new AssetFiles();
            String historyPath = HistoryStore.getHistoryJsonPath(context);
            String jsonData = assetFiles.readText(historyPath);
            if (null != jsonData && !jsonData.isEmpty()) {
                SnapshotJsonWriter jw = new SnapshotJsonWriter();
                StringReader in = new StringReader(jsonData);
                JsonReader jsonReader = new JsonReader(in);
                String url = null, title = null, snapshot = null, hint = null;
                boolean isValid;
                int index = -1;
                try {
                    jsonReader.beginArray();
                    while(jsonReader.hasNext()) {
                        try {
                            jsonReader.beginObject();
                            url = null;
                            title = null;
                            snapshot = null;
                            isValid = true;
                            // All fields are reset per object; isValid defaults to true and index
                            // to -1, the value that marks a missing index.
                            index = -1;
                            hint = null;
                            while(jsonReader.hasNext()) {
                                String name = jsonReader.nextName();
                                switch (name) {
                                case "url":
                                    url = jsonReader.nextString();
                                    break;
                                case "title":
                                    title = jsonReader.nextString();
                                    break;
                                case "snapshot":
                                    snapshot = jsonReader.nextString();
                                    break;
                                case "isValid":
                                    isValid = jsonReader.nextBoolean();
                                    break;
                                case "index":
                                    index = jsonReader.nextInt();
                                    break;
                                case "hint":
                                    hint = jsonReader.nextString();
                                    break;
                                default:
                                    // Unknown keys are skipped together with their values.
                                    jsonReader.skipValue();
                                    break;
                                }
                            }
                            // Example: {"index":2,"url":"u","title":"t","snapshot":"s"} stores an
                            // item under key 2 with isValid true and hint null; the same object
                            // without index, or with index -1, is dropped. A later object with the
                            // same index replaces the earlier one.
                            if (null != title && null != url && null != snapshot && index >= 0) {
                                DocumentItem documentItem = new DocumentItem(title, url, snapshot, isValid, hint);
                                items.put(index, documentItem);
                            }
                            // An IllegalStateException from a mismatched token ends loading, and
                            // the entries read so far are kept.
                            jsonReader.endObject();
                        } catch (IllegalStateException ignored) {
                            return null;
                        }
                    }
                    jsonReader.endArray();
                    jsonReader.close();
                } catch (IOException e) {
                    // An IOException stops parsing after printing its trace; items already added
                    // remain.
                    e.printStackTrace();
                }
            }
        }
        // The result is always null; the loaded data lives only in the sessions map.
        return null;
    }
}
