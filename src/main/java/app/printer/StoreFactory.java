package app.printer;

import android.content.ContentProviderClient;
import android.content.Context;

/**
 * Opens the stores. With reference false it gives the app's own store (SQLite); with true the copy
 * kept in the plug-in app's content provider, or null when that app is not installed.
 */
public final class StoreFactory {

    private StoreFactory() {
    }

    /**
     * The printer table named as its provider path: "savedPrinters", "defaultPrinters",
     * "PrintJobPrinters" or "parentPrinters"; null for another name.
     */
    public static PrinterSettingsStore openPrinterStore(Context context, String table, boolean reference) {
        if (reference && !openPlugin(context)) {
            return null;
        }
        if ("savedPrinters".equals(table)) {
            return reference ? new SavedPrintersStore() : new SavedPrinterWriter1();
        } else if ("defaultPrinters".equals(table)) {
            return reference ? new LegacyPrinterStore() : new SelectedPrinterStore();
        } else if ("PrintJobPrinters".equals(table)) {
            return reference ? new PrinterTable() : new PrinterStore();
        } else if ("parentPrinters".equals(table)) {
            return reference ? new ParentPrintersTable() : new ParentPrinterStore();
        }
        return null;
    }

    public static JobUpdateListener openJobStore(Context context, boolean reference) {
        if (reference) {
            return openPlugin(context) ? new PrintJobStore() : null;
        }
        return new PrintJobStore2();
    }

    public static ServiceInfoDao getServiceInfoDao(Context context, boolean reference) {
        if (reference) {
            return openPlugin(context) ? new PrintServiceStore() : null;
        }
        return new PrintServiceStore2();
    }

    public static AccountDao getAccountDao(Context context, boolean reference) {
        if (reference) {
            return openPlugin(context) ? new AccountStore() : null;
        }
        return new AccountStore2();
    }

    public static AccountServiceStore getAccountServiceStore(Context context, boolean reference) {
        if (reference) {
            return openPlugin(context) ? new ServiceLinkQueryImpl() : null;
        }
        return new AccountServiceLinks();
    }

    /**
     * The service query table, which caches the service replies.
     */
    public static QueryStore getStore(Context context, boolean reference) {
        if (reference) {
            return openPlugin(context) ? new PrintServicesQueryStore() : null;
        }
        return new PrintServiceQueryStore();
    }

    /**
     * True when the plug-in app's provider answers; the provider stores then address it.
     */
    private static boolean openPlugin(Context context) {
        if (context == null) {
            return false;
        }
        String authority = context.getString(R.string.plugin_content_provider_authority);
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(authority);
        if (client == null) {
            return false;
        }
        client.release();
        PrintJobUris.setAuthority(authority);
        return true;
    }
}
