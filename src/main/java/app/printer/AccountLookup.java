package app.printer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts as the print services use them: the account linked to a service, and the links and
 * services written to the app's own store and, in the forms that take a task, to the plug-in app's
 * copy (when that app is installed).
 */
public final class AccountLookup {

    /**
     * The account linked to the service the printer belongs to (its key_service_uri), or null.
     */
    public static PONAccount findAccount(Context context, PONPrinter printer) {
        return printer == null ? null : findAccount(context, printer.attributes.get("key_service_uri"));
    }

    /**
     * True when an account is linked to the stored service with the URL.
     */
    public static boolean hasAccount(Context context, String serviceUrl) {
        return findAccount(context, serviceUrl) != null;
    }

    /**
     * True when the stored service with the URL is the enabled (default) one.
     */
    public static boolean isDefaultService(Context context, String serviceUrl) {
        for (PONServiceInfo service : StoreFactory.getServiceInfoDao(context, false).getByUrl(context, null, serviceUrl)) {
            if (service.enabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Links the account to the stored services with the URL.
     */
    public static void applyLink(Context context, PONAccount account, String serviceUrl) {
        link(context, account, serviceUrl, null, false);
    }

    /**
     * The same in the plug-in app's copy, for its account with the same user and server.
     */
    public static void applyLink(Context context, PONAccount account, String serviceUrl, AsyncTask task) {
        link(context, account, serviceUrl, task, true);
    }

    /**
     * Writes the service, as stored here, into the plug-in app's copy (over its entry of the same
     * URL).
     */
    public static void saveServiceInfo(Context context, PONServiceInfo service, AsyncTask task) {
        ServiceInfoDao copy = StoreFactory.getServiceInfoDao(context, true);
        if (copy == null || service == null) {
            return;
        }
        List<PONServiceInfo> found = copy.getByUrl(context, task, service.serviceUrl);
        int id = found.isEmpty() ? -1 : found.get(0).serviceType;
        copy.save(context, new PONServiceInfo(id, service.serviceName, service.serviceUrl, service.sortOrder,
                service.description, service.index, service.enabled, service.kind, service.visible,
                service.flags, service.options, service.token, service.extra));
    }

    /**
     * An intent back to the activity, asking it for the account settings of the service at the
     * URL (extra arg_service_url).
     */
    public static Intent createSettingsIntent(Activity activity, String serviceUrl) {
        return new Intent(activity, activity.getClass()).putExtra("arg_service_url", serviceUrl);
    }

    private static PONAccount findAccount(Context context, String serviceUrl) {
        if (serviceUrl == null) {
            return null;
        }
        List<PONServiceInfo> services = StoreFactory.getServiceInfoDao(context, false).getByUrl(context, null, serviceUrl);
        if (services.isEmpty()) {
            return null;
        }
        List<Integer> accountIds = StoreFactory.getAccountServiceStore(context, false)
                .getAccountExtIds(context, String.valueOf(services.get(0).serviceType));
        if (accountIds.isEmpty()) {
            return null;
        }
        List<PONAccount> accounts = StoreFactory.getAccountDao(context, false)
                .findAccounts(context, null, String.valueOf(accountIds.get(0)));
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    private static void link(Context context, PONAccount account, String serviceUrl, AsyncTask task, boolean reference) {
        ServiceInfoDao services = StoreFactory.getServiceInfoDao(context, reference);
        AccountDao accounts = StoreFactory.getAccountDao(context, reference);
        AccountServiceStore links = StoreFactory.getAccountServiceStore(context, reference);
        if (account == null || serviceUrl == null || services == null || accounts == null || links == null) {
            return;
        }
        Integer accountId = account.accountId;
        if (reference) {
            List<PONAccount> found = accounts.findAccounts(context, task, account);
            if (found.isEmpty()) {
                return;
            }
            accountId = found.get(0).accountId;
        }
        List<Integer> serviceIds = new ArrayList<Integer>();
        for (PONServiceInfo service : services.getByUrl(context, task, serviceUrl)) {
            serviceIds.add(service.serviceType);
        }
        if (!serviceIds.isEmpty()) {
            links.replaceLinks(context, accountId, serviceIds, false);
        }
    }
}
