package app.printer;

import android.app.Activity;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.account.PONAccount;

import java.util.List;

/**
 * Runs the account tasks (load, delete, save) one of each kind at a time, for the account screens.
 */
public final class TaskHost extends AccountTaskHost {

    private static TaskHost instance;

    public static synchronized TaskHost getInstance() {
        if (instance == null) {
            instance = new TaskHost();
        }
        return instance;
    }

    /**
     * Loads the accounts into the list; with a label and type, an "add account" row comes first.
     */
    public boolean startAccountTask(Activity activity, AccountListScreen screen, String label, String type) {
        String key = AccountLoadTask.class.getName();
        if (!canStart(key)) {
            return false;
        }
        AccountLoadTask task = new AccountLoadTask(activity, this, screen, key);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, label, type);
        tasks.put(key, task);
        return true;
    }

    /**
     * Deletes the accounts; null deletes every account.
     */
    public boolean discardAccounts(Activity activity, AccountListScreen screen, List<PONAccount> accounts) {
        String key = AccountDeleteTask.class.getName();
        if (!canStart(key)) {
            return false;
        }
        AccountDeleteTask task = new AccountDeleteTask(activity, this, screen, key);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                accounts == null ? null : accounts.toArray(new PONAccount[accounts.size()]));
        tasks.put(key, task);
        return true;
    }

    /**
     * Saves the account and links it as the request says.
     */
    public boolean syncAccount(Activity activity, AccountSetupScreen screen, AccountSyncRequest request) {
        String key = AccountSyncTask.class.getName();
        if (!canStart(key)) {
            return false;
        }
        AccountSyncTask task = new AccountSyncTask(activity, this, screen, key);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        tasks.put(key, task);
        return true;
    }
}
