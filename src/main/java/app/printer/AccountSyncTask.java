/*
 * Saves or links each requested account across two account stores and their service links, then
 * reports how many requests were linked by URI. For each request the local account is resolved in
 * the store getAccountDao returns for false (flag-false). It is mirrored into the flag-true store,
 * after deleting the remote account's first match there. It is then either linked through a URI or
 * given the requested service types. Types for the flag-true side come from flag-false service
 * infos of the requested types: flag-true services with the same URL are looked up and their types
 * collected. Context, host and listener are weak references checked before use.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountSyncTask extends AsyncTask<AccountSyncRequest, Object, Object> {

    private final WeakReference<Context> contextRef;
    private final WeakReference<AccountTaskHost> hostRef;
    private final WeakReference<MenuActionListener> listenerRef;
    private final String key;

    public AccountSyncTask(final Activity context, final TaskHost host
	    , final AccountSetupScreen listener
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
	    listener.onUpdateStarted(33539, 0, "");
	}
    }

    @Override
    protected Object doInBackground(final AccountSyncRequest... request) {
	Context context = contextRef.get();
	int linked = 0;
	if (context != null && request != null && request.length > 0) {
	    AccountLookup accountLookup = new AccountLookup();
	    for (int i = 0; i < request.length; i++) {
		PONAccount localAccount = request[i].localAccount;
		PONAccount serviceAccount = null;
		AccountDao accountDao = StoreFactory
			.getAccountDao(context, false);
		if (accountDao != null) {
		    List<PONAccount> accounts = accountDao.findAccounts(context, this
			, localAccount);
		    if (accounts != null && !accounts.isEmpty() && localAccount.accountId == -1) {
			// A new account that matches a stored one reuses it. Otherwise the saved account (an
			// edited one keeps its id) is the one used for linking and services.
			serviceAccount = accounts.get(0);
		    } else {
			// saveAccount's return value, not localAccount itself, becomes serviceAccount, so
			// later links use the account the store returned.
			serviceAccount = accountDao.saveAccount(context, localAccount);
		    }
		}

		PONAccount remoteAccount = request[i].remoteAccount;
		accountDao = StoreFactory.getAccountDao(context, true);
		if (accountDao != null) {
		    // Only the first match of the remote account is deleted; any further matches stay in
		    // the flag-true store.
		    if (remoteAccount != null) {
			List<PONAccount> accounts = accountDao.findAccounts(context, this
			, remoteAccount);
			if (accounts != null && !accounts.isEmpty()) {
			    String[] accountId = {String.valueOf(accounts.get(0).accountId)};
			    accountDao.deleteAccounts(context, accountId);
			}
		    }
		    PONAccount account = new PONAccount(localAccount);
		    List<PONAccount> accounts = accountDao.findAccounts(context, this
			, localAccount);
		    // A copy of the local account is saved only when no flag-true account matches it, so
		    // an existing match is kept as is.
		    if (accounts == null || accounts.isEmpty()) {
			accountDao.saveAccount(context, account);
		    }
		}

		String accountUri = request[i].accountUri;
		List<Integer> serviceTypes = request[i].serviceIds;
		// A non-empty URI takes precedence, so the service types are then ignored, and only this
		// branch adds to the returned count. Example: three requests, two with URIs, return 2.
		if (accountUri != null && accountUri.length() > 0) {
		    accountLookup.applyLink(context, serviceAccount, accountUri);
		    // applyLink is called twice, first without and then with this task, so both overloads
		    // run for every URI request.
		    accountLookup.applyLink(context, serviceAccount, accountUri, this);
		    linked++;
		} else if (serviceTypes != null) {
		    int accountId = serviceAccount.accountId;
		    AccountServiceStore serviceStore = StoreFactory
			    .getAccountServiceStore(context, false);
		    if (serviceStore != null) {
			// The requested types become the links of serviceAccount's id in the flag-false
			// service store.
			serviceStore.replaceLinks(context
			, Integer.valueOf(accountId)
			, serviceTypes
			, true);
		    }

		    ServiceInfoDao registry = StoreFactory
			    .getServiceInfoDao(context, false);
		    AccountDao accountSrc = StoreFactory
			    .getAccountDao(context, true);

		    // Find services by Url and apply them to cached account
		    ServiceInfoDao registrySrc = StoreFactory
			    .getServiceInfoDao(context, true);
		    AccountServiceStore serviceStoreSrc = StoreFactory
			    .getAccountServiceStore(context, true);

		    if (accountSrc != null && registrySrc != null
			    && registry != null && serviceStoreSrc != null) {

			List<PONAccount> accounts = accountSrc.findAccounts(context, this
			, serviceAccount);
			List<PONServiceInfo> services = registry.getBySource(context, this
			, ServiceQuery.All);
			// Iterator removal drops service infos whose type is not among the requested ones.
			// Removing inside a for-each loop would throw ConcurrentModificationException.
			Iterator<PONServiceInfo> itr = services.iterator();
			while (itr.hasNext()) {
			    PONServiceInfo svcInfo = itr.next();
			    if (!serviceTypes.contains(Integer.valueOf(svcInfo.serviceType))) {
				itr.remove();
			    }
			}
			// Example: requested types {1}, one flag-false info of type 1, and two flag-true
			// services at its URL of types 7 and 9 give cacheKey [7, 9]. Types repeated across
			// URLs are added again.
			List<Integer> cacheKey = new ArrayList<Integer>();
			for (PONServiceInfo service : services) {
			    String serviceUrl = service.serviceUrl;
			    List<PONServiceInfo> srcServices = registrySrc
				    .getByUrl(context, this, serviceUrl);
			    for (PONServiceInfo srcService : srcServices) {
				cacheKey.add(Integer.valueOf(srcService.serviceType));
			    }
			}
			PONAccount account = null;
			if (accounts != null && !accounts.isEmpty()) {
			    account = accounts.get(0);
			}
			// With no flag-true match for serviceAccount, or no collected types, the flag-true
			// links are left unchanged.
			if (account != null && !cacheKey.isEmpty()) {
			    // Apply services
			    int cacheId = account.accountId;
			    serviceStoreSrc.replaceLinks(context
			     , Integer.valueOf(cacheId), cacheKey, true);
			}
		    }
		}
	    }
	}
	return Integer.valueOf(linked);
    }

    @Override
    protected void onCancelled() {
	AccountTaskHost hostRef = this.hostRef.get();
	if (hostRef != null && hostRef.tasks.get(key) != null) {
	    hostRef.tasks.remove(key);
	}
	MenuActionListener listener = listenerRef.get();
	if (listener != null) {
	    // Cancellation reports a count of "0" even if some requests were already processed.
	    listener.onUpdateFinished(-2, 33539, "0");
	}
	contextRef.clear();
	this.hostRef.clear();
	listenerRef.clear();
    }

    @Override
    protected void onPostExecute(final Object count) {
	// Holds the URI-link count returned by doInBackground, which reaches the listener as a string.
	Integer accountId = (Integer) count;
	AccountTaskHost hostRef = this.hostRef.get();
	if (hostRef != null) {
	    hostRef.needsRefresh = true;
	    if (hostRef.tasks.get(key) != null) {
		hostRef.tasks.remove(key);
	    }
	}
	MenuActionListener listener = listenerRef.get();
	if (listener != null) {
	    listener.onUpdateFinished(0, 33539
		, String.valueOf(accountId));
	}
	contextRef.clear();
	this.hostRef.clear();
	listenerRef.clear();
    }
}
