package app.printer;

import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.account.PONAccount;

import java.util.List;

/**
 * A store of user accounts, local or in the plug-in app.
 */
public interface AccountDao {

    /**
     * The account with the id, or every account when the id is null.
     */
    List<PONAccount> findAccounts(Context context, AsyncTask task, String accountId);

    /**
     * The stored accounts with the same user name and server.
     */
    List<PONAccount> findAccounts(Context context, AsyncTask task, PONAccount account);

    /**
     * Inserts a new account (id -1) or updates the stored one; returns the stored copy.
     */
    PONAccount saveAccount(Context context, PONAccount account);

    /**
     * Also deletes the accounts' service links; null ids delete every account.
     */
    int deleteAccounts(Context context, String[] accountIds);
}
