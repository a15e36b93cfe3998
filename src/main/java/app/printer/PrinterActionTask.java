package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.lang.ref.WeakReference;

/**
 * <p>An asynchronous task that runs a contact action on a printer record.
 *
 */
public class PrinterActionTask extends AsyncTask<PONPrinterRecord, Object, Integer> {
    /**
     * Maps each contact action (starting at one) to its case in the action switches.
     */
    private static final int[] ACTION_CASES = new int[ContactSync.Mode.values().length];

    static {
        // The index is the action value minus one. A slot not set here stays 0 and falls to the
        // default case in every switch.
        ACTION_CASES[ContactSync.Mode.FIRST - 1] = 1;
        ACTION_CASES[ContactSync.Mode.SECOND - 1] = 2;
        ACTION_CASES[ContactSync.Mode.THIRD - 1] = 3;
    }

    /**
     * Caller context.
     */
    private final WeakReference<Context> contextRef;
    /**
     * The contents managed via this loader class.
     */
    private final WeakReference<AccountTaskHost> stateRef;
    /**
     * Target callback.
     */
    private final WeakReference<MenuActionListener> callbackRef;
    /**
     * This task instance identifier.
     */
    private final String key;
    /**
     * This action identifier.
     */
    private final int operation;

    /**
     * Creates an instance of PrinterActionTask class.
     *
     * @param context Context for this task.
     * @param host Launcher for this task.
     * @param callback Target callback.
     * @param key Registry key.
     * @param actionType Contact action to perform.
     */
    public PrinterActionTask(Activity context, PrinterTaskLauncher host,
            PrinterSelector callback, String key, int actionType) {
        // Only weak references are held, so the task does not keep the activity, host or listener
        // alive.
        contextRef = new WeakReference<Context>(context);
        // The host must also be an AccountTaskHost; any other launcher throws ClassCastException
        // here.
        this.stateRef = new WeakReference<>((AccountTaskHost) host);
        this.callbackRef = new WeakReference<MenuActionListener>(callback);
        this.key = key;
        operation = actionType;
    }

    @Override
    protected void onPreExecute() {
        MenuActionListener callback = this.callbackRef.get();
        if (callback != null) {
            callback.onUpdateStarted(0, 0, "");
        }
    }

    @Override
    protected Integer doInBackground(PONPrinterRecord... params) {
        return performAction(params);
    }

    /**
     * Performs action on the specified printer record.
     *
     * @param params Param 0 is printer record.
     * @return Always zero.
     */
    private Integer performAction(PONPrinterRecord...  params) {
        Context context = contextRef.get();
        // A missing context, an empty params array or a null first record skips the action, and 0
        // is still returned.
        if ((context != null) && (params != null) && (params.length > 0) && (params[0] != null)) {
            PONPrinterRecord record = params[0];
            // operation must be from one to the number of actions; 0 or a larger value throws
            // ArrayIndexOutOfBoundsException.
            switch(ACTION_CASES[this.operation - 1]) {
                case 1:
                    ContactSync.saveContact(context, record);
                    break;
                case 2:
                    ContactSync.syncContact(context, record);
                    break;
                case 3:
                    ContactSync.deleteContacts(context, record);
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Clears all listeners and references to all context.
     */
    @Override
    protected void onCancelled() {
        // The status stays 0 when the action falls to the default case.
        int status = 0;
        switch(ACTION_CASES[this.operation - 1]) {
            case 1:
                status = 34068;
                break;
            case 2:
                status = 34070;
                break;
            case 3:
                status = 34072;
                break;
            default:
                break;
        }
        AccountTaskHost managed = this.stateRef.get();
        if (managed != null) {
            AsyncTask<?, ?, ?> task = managed.tasks.get(this.key);
            if (task != null)
            {
                managed.tasks.remove(this.key);
            }
        }
        MenuActionListener callback = this.callbackRef.get();
        if (callback != null) {
            // Cancellation always reports "0". A normal finish also gives "0", because
            // performAction always returns 0.
            callback.onUpdateFinished(-2,
                    status, "0");
        }
        this.contextRef.clear();
        this.stateRef.clear();
        this.callbackRef.clear();
    }
    /**
     * Resets all controls back to its settings before the task execution started.
     */
    @Override
    protected void onPostExecute(Integer status) {
        // Uses the same mapping as onCancelled, so both outcomes report the same value for a given
        // action.
        int textResId = 0;
        switch(ACTION_CASES[this.operation - 1]) {
            case 1:
                textResId = 34068;
                break;
            case 2:
                textResId = 34070;
                break;
            case 3:
                textResId = 34072;
                break;
            default:
                break;
        }
        AccountTaskHost managed = this.stateRef.get();
        if (managed != null) {
            // A normal finish sets needsRefresh to true; cancellation leaves it untouched.
            managed.needsRefresh = true;
            AsyncTask<?, ?, ?> removed = managed.tasks.get(this.key);
            if (removed != null) {
                managed.tasks.remove(this.key);
            }
        }
        // Report the refresh results.
        MenuActionListener callback = this.callbackRef.get();
        if (callback != null) {
            callback.onUpdateFinished(0, textResId, String.valueOf(status));
        }
        this.contextRef.clear();
        this.stateRef.clear();
        this.callbackRef.clear();
    }
}
