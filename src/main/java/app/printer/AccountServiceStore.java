package app.printer;

import android.content.Context;

import java.util.List;

/**
 * The links between accounts and print services.
 */
public interface AccountServiceStore {

    /**
     * Links the services to the account, each service to this account only.
     */
    void replaceLinks(Context context, Integer accountId, List<Integer> serviceIds, boolean clearOldLinks);

    /**
     * The accounts linked to the service.
     */
    List<Integer> getAccountExtIds(Context context, String serviceId);

    /**
     * The services linked to the account.
     */
    List<Integer> getServiceExtIds(Context context, String accountId);
}
