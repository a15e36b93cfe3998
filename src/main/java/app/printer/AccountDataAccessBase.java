package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.account.PONAccount;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the account stores. A row keeps the user name (name) and the password (password, held in
 * PONAccount.domain) encrypted; login_name holds the server, email the organization and type the
 * account's password field. Subclasses supply the row access.
 */
public abstract class AccountDataAccessBase {

    /**
     * The passphrase of the account credentials; the version 40 upgrade of SollaVikDatabase
     * encrypts with the same one.
     */
    private static final String PASSPHRASE = "CRYPTO_KEY_PLACEHOLDER";

    protected abstract ArrayList queryAccounts(Context context, AsyncTask task, String where, String[] args);

    protected abstract void saveAccount(Context context, ContentValues values, String where, String[] args, boolean isInsert);

    public abstract int deleteAccounts(Context context, String[] accountIds);

    /**
     * Reads every row (until the task is cancelled) and closes the cursor. With decrypt, a name or
     * password that does not decrypt is taken as stored.
     */
    public final ArrayList<PONAccount> readAccounts(Cursor cursor, AsyncTask task, boolean decrypt) {
        ArrayList<PONAccount> accounts = new ArrayList<PONAccount>();
        if (cursor == null) {
            return accounts;
        }
        while (cursor.moveToNext() && (task == null || !task.isCancelled())) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String password = cursor.getString(cursor.getColumnIndex("password"));
            if (decrypt) {
                name = decrypt(name);
                password = decrypt(password);
            }
            accounts.add(new PONAccount(cursor.getInt(cursor.getColumnIndex("_id")), name,
                    cursor.getString(cursor.getColumnIndex("email")),
                    cursor.getString(cursor.getColumnIndex("login_name")), password,
                    cursor.getString(cursor.getColumnIndex("type"))));
        }
        cursor.close();
        return accounts;
    }

    public final List<PONAccount> findAccounts(Context context, AsyncTask task, String accountId) {
        if (accountId == null) {
            return queryAccounts(context, task, null, null);
        }
        return queryAccounts(context, task, "_id = ? ", new String[]{accountId});
    }

    /**
     * Matches on user name and server.
     */
    public final List<PONAccount> findAccounts(Context context, AsyncTask task, PONAccount account) {
        List<PONAccount> accounts = findAccounts(context, task, (String) null);
        Iterator<PONAccount> it = accounts.iterator();
        while (it.hasNext()) {
            PONAccount stored = it.next();
            if (!same(stored.userName, account.userName) || !same(stored.serverUri, account.serverUri)) {
                it.remove();
            }
        }
        return accounts;
    }

    /**
     * Inserts the account when its id is -1, else updates its row. Returns the stored copy (the
     * newest match for an insert), or null when it was not stored.
     */
    public final PONAccount saveAccount(Context context, PONAccount account) {
        ContentValues values = new ContentValues();
        try {
            values.put("name", CryptoHelper.encrypt(PASSPHRASE, nullToEmpty(account.userName)));
            values.put("password", CryptoHelper.encrypt(PASSPHRASE, nullToEmpty(account.domain)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        values.put("login_name", nullToEmpty(account.serverUri));
        values.put("email", nullToEmpty(account.organization));
        values.put("type", account.password);

        boolean isInsert = account.accountId == -1;
        String[] args = new String[]{String.valueOf(account.accountId)};
        saveAccount(context, values, isInsert ? null : "_id = ? ", isInsert ? null : args, isInsert);

        List<PONAccount> stored = isInsert ? findAccounts(context, null, account) : findAccounts(context, null, args[0]);
        PONAccount result = null;
        for (PONAccount a : stored) {
            if (result == null || a.accountId > result.accountId) {
                result = a;
            }
        }
        return result;
    }

    private static String decrypt(String value) {
        try {
            return CryptoHelper.decrypt(PASSPHRASE, value);
        } catch (Exception e) {
            return value;
        }
    }

    private static boolean same(String a, String b) {
        return nullToEmpty(a).equals(nullToEmpty(b));
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
