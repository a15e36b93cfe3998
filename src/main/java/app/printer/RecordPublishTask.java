/*
 * Replays the records already held by a search holder to a printer list, one record per progress
 * step, and reports start and finish under code 34050. The background loop walks holder.recordKeys
 * in order, looks each key up in recordsById and publishes the result; onProgressUpdate forwards
 * non-null records to the listener on the UI thread. When the task ends or is cancelled it removes
 * its entry from the holder's tasks map. The listener hears of the finish only while the holder is
 * still reachable, and it receives the holder's name.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecordPublishTask extends AsyncTask<Void, PONPrinterRecord, Integer> {

    private final WeakReference<SearchQueryBase> holderRef;
    private final WeakReference<PrinterSelector<PONPrinterRecord>> listenerRef;
    private final WeakReference<Context> contextRef;
    private final String key;

    @Override
    protected void onPreExecute() {
        PrinterSelector<PONPrinterRecord> listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateStarted(34050, 0, "");
        }
    }

    @Override
    protected void onCancelled() {
        SearchQueryBase holder = holderRef.get();
        if (null != holder) {
            AsyncTask task = holder.tasks.get(key);
            if (task != null) {
                holder.tasks.remove(key);
            }
        }
        PrinterSelector<PONPrinterRecord> listener = listenerRef.get();
        if ((listener != null) && (null != holder)) {
            listener.onUpdateFinished(-2, 34050, holder.name);
        }
        contextRef.clear();
        holderRef.clear();
        listenerRef.clear();
    }
    @Override
            protected Integer doInBackground(Void[] result) {
                int count = 0;
                PONPrinterRecord record;
                SearchQueryBase holder = holderRef.get();
                // A collected holder yields a count of 0 and no progress.
                if (null != holder){
                    List<String> keys = holder.recordKeys;
                    if (null != keys) {
                        for (String name : keys) {
                            // A null key, or a key whose lookup returns null, publishes null; it
                            // still adds to the count, but onProgressUpdate skips it. Example:
                            // keys [a, null, b] with only a stored publish a, null, null and
                            // return 3.
                            if (null != name) {
                                record = holder.recordsById.get(name);
                            } else {
                                record = null;
                            }
                            publishProgress(record);
                            count++;
                        }
                    }
                }
                return count;
            }
    @Override
    protected void onProgressUpdate(PONPrinterRecord[] result) {
        PrinterSelector<PONPrinterRecord> listener = listenerRef.get();
        PONPrinterRecord record = result[0];
        if ((null != record) && (null != listener)) {
            listener.onRecord(record);
        }
    }

    @Override
    protected void onPostExecute(Integer count) {
        SearchQueryBase holder = holderRef.get();
        if (null != holder) {
            AsyncTask task = holder.tasks.get(key);
            if (task != null) {
                holder.tasks.remove(key);
            }
        }
        PrinterSelector<PONPrinterRecord> listener = listenerRef.get();
        // The count is not passed on; the listener gets the holder's name instead.
        if ((listener != null) && (null != holder)) {
            listener.onUpdateFinished(0, 34050, holder.name);
        }
        contextRef.clear();
        holderRef.clear();
        listenerRef.clear();
    }

    /**
     * The fragment is stored weakly under its PrinterSelector type, so once it is collected it
     * receives no more records.
     */
    public RecordPublishTask(Activity context, SearchQueryBase holder, PrinterListFragment listener, String key) {
        this.contextRef = new WeakReference<Context>(context);
        this.holderRef = new WeakReference<SearchQueryBase>(holder);
        this.listenerRef = new WeakReference<PrinterSelector<PONPrinterRecord>>(listener);
        this.key = key;
    }
}
