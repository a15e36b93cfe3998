/*
 * Deletes the given accounts from two account stores on a background thread and reports the start
 * and finish to a screen listener. The stores are the one StoreFactory.getAccountDao returns for
 * false (the flag-false store) and the one it returns for true (the flag-true store). The context,
 * host and listener are held only weakly, so each step first checks that its referent is still
 * alive and skips its work otherwise. Both finish paths remove this task from the host's task map
 * under its key, notify the listener, then clear all three references.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.account.PONAccount;

import java.lang.ref.WeakReference;
import java.util.List;

public class AccountDeleteTask extends AsyncTask<PONAccount, Object, Object> {

    private final WeakReference<Context> contextRef;
    private final WeakReference<AccountTaskHost> hostRef;
    private final WeakReference<MenuActionListener> listenerRef;
    private final String key;

    public AccountDeleteTask(final Activity context
	    , final TaskHost host, final AccountListScreen listener
	    , final String key) {

	this.contextRef = new WeakReference<Context>(context);
	this.hostRef = new WeakReference<AccountTaskHost>(host);
	this.listenerRef = new WeakReference<MenuActionListener>(listener);
	this.key = key;
    }

    @Override
    protected void onPreExecute() {
	MenuActionListener listener = listenerRef.get();
	if (listener != null) {
	    // Opens the operation with code 33537. The finish callbacks report the same code, with
	    // status 0 on completion and -2 on cancel.
	    listener.onUpdateStarted(33537, 0, "");
	}
    }

    @Override
    protected Object doInBackground(final PONAccount... account) {
	Context context = contextRef.get();
	int deleted = 0;
	if (context != null) {
	    String[] accountIds = null;
	    // With a null or empty argument list accountIds stays null, and that null is passed on to
	    // the flag-false store's deleteAccounts.
	    if (account != null && account.length > 0) {
		accountIds = new String[account.length];
		for (int i = 0; i < accountIds.length; i++) {
		    accountIds[i] = String.valueOf(account[i].accountId);
		}
	    }

	    // Delete as source
	    AccountDao accountDao = StoreFactory
		    .getAccountDao(context, false);
	    if (accountDao != null) {
		deleted = accountDao.deleteAccounts(context, accountIds);
	    }

	    // Delete as reference
	    accountDao = StoreFactory.getAccountDao(context, true);
	    if (accountDao != null) {
		// Only a null argument list reaches the null delete below. An empty array runs the loop
		// zero times, so the flag-true store is left untouched in that case.
		if (account != null) {
		    // Each matching reference account is deleted by its own id, one at a time. A cancel
		    // stops the loop before the next input account but not inside the inner loop.
		    for (int i = 0; i < account.length && !isCancelled(); i++) {
			List<PONAccount> accounts = accountDao.findAccounts(context, this, account[i]);
			if (accounts != null) {
			    for (PONAccount a: accounts) {
				String[] ids = {String.valueOf(a.accountId)};
				accountDao.deleteAccounts(context, ids);
			    }
			}
		    }
		} else {
		    accountDao.deleteAccounts(context, null);
		}
	    }
	}
	// Only the flag-false deletion count is returned; deletions from the flag-true store are not
	// counted.
	return Integer.valueOf(deleted);
    }

    @Override
    protected void onCancelled() {
	AccountTaskHost hostRef = this.hostRef.get();
	if (hostRef != null && hostRef.tasks.get(key) != null) {
	    hostRef.tasks.remove(key);
	}
	MenuActionListener listener = listenerRef.get();
	if (listener != null) {
	    listener.onUpdateFinished(-2, 33537, null);
	}
	contextRef.clear();
	this.hostRef.clear();
	listenerRef.clear();
    }

    @Override
    protected void onPostExecute(final Object id) {
	AccountTaskHost hostRef = this.hostRef.get();
	if (hostRef != null) {
	    // needsRefresh is set on completion only. A cancelled delete leaves it unchanged.
	    hostRef.needsRefresh = true;
	    if (hostRef.tasks.get(key) != null) {
		hostRef.tasks.remove(key);
	    }
	}
	MenuActionListener listener = listenerRef.get();
	if (listener != null) {
	    listener.onUpdateFinished(0, 33537, null);
	}
	contextRef.clear();
	this.hostRef.clear();
	listenerRef.clear();
    }
}
