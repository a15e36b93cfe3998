/*
 * Loads accounts for a list screen in the background and streams them to the listener one record
 * at a time. onPreExecute clears the listener before anything is sent. doInBackground may first
 * publish an account built from the credentials, then publishes the accounts of the store that
 * getAccountDao returns for false, in sorted order. onProgressUpdate hands each account to
 * onRecord on the UI thread. Completion resets the host's needsRefresh flag, and either finish
 * path drops the task from the host's map and clears the weak references.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.account.PONAccount;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccountLoadTask extends
	AsyncTask<String, PONAccount, Object> {

    private final WeakReference<Context> contextRef;
    private final WeakReference<AccountTaskHost> hostRef;
    private final WeakReference<PrinterSelector<PONAccount>> listenerRef;
    private final String key;

    public AccountLoadTask(final Activity context
	    , final TaskHost host, final AccountListScreen listener
	    , final String key) {

	this.contextRef = new WeakReference<Context>(context);
	this.hostRef = new WeakReference<AccountTaskHost>(host);
	this.listenerRef = new WeakReference<PrinterSelector<PONAccount>>(listener);
	this.key = key;
    }

    @Override
    protected void onPreExecute() {
	PrinterSelector<PONAccount> listener = listenerRef.get();
	if (listener != null) {
	    listener.onUpdateStarted(33541, 0, "");
	    // Clearing here, before doInBackground starts, keeps records from a previous load from
	    // mixing with the ones published below.
	    listener.clear();
	}
    }

    @Override
    protected Object doInBackground(final String... credentials) {
	// Needs at least two entries. The first fills the first four constructor arguments and the
	// second fills the fifth, and this account is published ahead of the stored ones.
	if (credentials != null && credentials[0] != null
		&& credentials[1] != null) {

	    PONAccount account = new PONAccount(credentials[0]
		    , credentials[0], credentials[0], credentials[0], credentials[1]);
	    publishProgress(account);
	}
	Context context = contextRef.get();
	if (context != null) {
	    AccountDao accountDao = StoreFactory.getAccountDao(context, false);
	    if (accountDao != null) {
		// A null filter is passed, so every account in the store is requested.
		List<PONAccount> accounts = accountDao.findAccounts(context, this, (String)null);
		// Each cancellation check skips the remaining work, so a cancel during the lookup
		// publishes nothing from the store.
		if (!isCancelled()) {
		    Collections.sort(accounts);
		}
		if (!isCancelled()) {
		    for (PONAccount account : accounts) {
			publishProgress(account);
		    }
		}
	    }
	}
	return null;
    }

    @Override
    protected void onCancelled() {
	AccountTaskHost terminal = hostRef.get();
	if (terminal != null && terminal.tasks.get(key) != null) {
	    terminal.tasks.remove(key);
	}
	PrinterSelector<PONAccount> listener = listenerRef.get();
	if (listener != null) {
	    listener.onUpdateFinished(-2, 33541, null);
	}
	contextRef.clear();
	hostRef.clear();
	listenerRef.clear();
    }

    @Override
    protected void onPostExecute(final Object accounts) {
	AccountTaskHost terminal = hostRef.get();
	if (terminal != null) {
	    // Unlike the sync and delete tasks, this task sets needsRefresh to false when it completes.
	    terminal.needsRefresh = false;
	    if (terminal.tasks.get(key) != null) {
		terminal.tasks.remove(key);
	    }
	}
	PrinterSelector<PONAccount> listener = listenerRef.get();
	if (listener != null) {
	    listener.onUpdateFinished(0, 33541, null);
	}
	contextRef.clear();
	hostRef.clear();
	listenerRef.clear();
    }

    @Override
    protected void onProgressUpdate(final PONAccount[] values) {
	// Every publishProgress call in this task passes a single account, so only the first element
	// is read.
	PONAccount account = values[0];
	if (account != null) {
	    PrinterSelector<PONAccount> listener = listenerRef.get();
	    if (listener != null) {
		listener.onRecord(account);
	    }
	}
    }
}
