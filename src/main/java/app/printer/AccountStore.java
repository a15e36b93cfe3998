/*
 * Account records are read and written through a content provider whose URI comes from
 * PrintJobUris for the "accounts" table. Queries turn the returned cursor into PONAccount objects
 * through readAccounts. Saves either insert or update depending on a flag, and deletes also clear
 * matching rows in the "account_service_link" table. When a URI cannot be resolved, each method
 * returns without touching the resolver: an empty list, no action, or 0.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.account.PONAccount;

import java.util.ArrayList;

public final class AccountStore extends AccountDataAccessBase implements AccountDao {
    @Override
    protected final ArrayList queryAccounts(Context context, AsyncTask asyncTask, String str, String[] strArr) {
        ArrayList<PONAccount> arrayList = new ArrayList<>();
        Uri uri = PrintJobUris.getContentUri(context, "accounts");
        if (uri == null) {
            return arrayList;
        }
        // The caller's selection and arguments are passed straight through, and the cursor is
        // closed here once readAccounts has consumed it.
        Cursor query = context.getContentResolver().query(uri, null, str, strArr, null);
        arrayList = readAccounts(query, asyncTask, true);
        if (query != null) query.close();
        return arrayList;
    }

    @Override
    protected final void saveAccount(Context context, ContentValues contentValues, String str, String[] strArr, boolean z) {
        Uri uri = PrintJobUris.getContentUri(context, "accounts");
        if (uri == null) {
            return;
        }
        // The flag chooses insert or update; the selection and its arguments are only used on
        // update, so an insert ignores them.
        if (z) {
            context.getContentResolver().insert(uri, contentValues);
        } else {
            context.getContentResolver().update(uri, contentValues, str, strArr);
        }
    }

    @Override
    public final int deleteAccounts(Context context, String[] strArr) {
        Uri uri = PrintJobUris.getContentUri(context, "accounts");
        Uri uri2 = PrintJobUris.getContentUri(context, "account_service_link");
        if (uri == null || uri2 == null) {
            return 0;
        }
        int i = 0;
        int delete = 0;
        // A null id array deletes every row in both tables, and the return value stays 0 in this
        // branch because neither delete count is stored.
        if (strArr == null) {
            context.getContentResolver().delete(uri, null, null);
            context.getContentResolver().delete(uri2, null, null);
        } else {
            // One placeholder per id: the loop adds length - 1 extra "?" after the first, so three
            // ids give "_id IN ( ? , ? , ? ) ".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("_id");
            stringBuilder.append(" IN ( ? ");
            int i2 = i;
            while (i2 < strArr.length - 1) {
                stringBuilder.append(", ? ");
                i2++;
            }
            stringBuilder.append(") ");
            String stringBuilder2 = stringBuilder.toString();
            delete = context.getContentResolver().delete(uri, stringBuilder2, strArr);
            // The same id array is matched against account_ext_id in the link table; i is still 0
            // here because the first loop advanced only its copy i2.
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("account_ext_id");
            stringBuilder3.append(" IN ( ? ");
            while (i < strArr.length - 1) {
                stringBuilder3.append(", ? ");
                i++;
            }
            stringBuilder3.append(") ");
            context.getContentResolver().delete(uri2, stringBuilder3.toString(), strArr);
        }
        // Only the count from the accounts table is returned; link rows removed are not counted.
        return delete;
    }
}
