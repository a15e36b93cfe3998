package app.printer;

import com.sollavik.mobile.library.v4.object.account.PONAccount;

import java.util.List;

/**
 * One account to save (AccountSyncTask): the account as entered, the copy it replaces in the
 * plug-in app's store (or null), and what to link it to: the services with a URL, or else the
 * services with the given ids.
 */
public final class AccountSyncRequest {

    public final PONAccount localAccount;
    public final PONAccount remoteAccount;
    public final String accountUri;
    public final List<Integer> serviceIds;

    public AccountSyncRequest(PONAccount localAccount, PONAccount remoteAccount, String accountUri, List<Integer> serviceIds) {
        this.localAccount = localAccount;
        this.remoteAccount = remoteAccount;
        this.accountUri = accountUri;
        this.serviceIds = serviceIds;
    }
}
