package app.printer;

import android.app.Activity;
import android.content.Context;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import common.UrlUtils;

import java.util.List;
import java.util.Locale;

/**
 * Which print services the user trusts: the hosted ones, and those the user has linked an
 * account to (the account screen asks "trust this service?" before it links one). Also builds a
 * service URL from the parts the service form shows.
 */
public final class CertificateChecker {

    private static final String SERVICE_PATH = "/DocAPI";

    /**
     * The service URL for a host (with optional ":port") and path: the path gets "/DocAPI"
     * appended unless it ends so already ("print" gives "http://host/print/DocAPI").
     */
    public static String buildServiceUrl(String host, String path, boolean secure) {
        String p = path == null ? "" : path.trim();
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        if (!p.isEmpty() && !p.startsWith("/")) {
            p = "/" + p;
        }
        if (!p.toLowerCase(Locale.US).endsWith(SERVICE_PATH.toLowerCase(Locale.US))) {
            p = p + SERVICE_PATH;
        }
        return (secure ? "https://" : "http://") + (host == null ? "" : host.trim()) + p;
    }

    /**
     * True when the URL's host is one of the hosted service hosts or the directory's host.
     */
    public static boolean isHosted(String url) {
        if (url == null) {
            return false;
        }
        String host = hostOf(url);
        for (String hosted : ServerHosts.hosts) {
            if (hosted.equals(host)) {
                return true;
            }
        }
        return hostOf(AppConfig.getDirSearchUrl()).equals(host);
    }

    /**
     * Called as the service form opens. Trust is read from the stored links when it is asked for,
     * so there is nothing to prepare.
     */
    public static void check(Activity activity) {
    }

    /**
     * True for a hosted URL, or one whose host is that of a stored service with a linked account.
     */
    public static boolean isTrusted(Context context, String url) {
        if (url == null) {
            return false;
        }
        if (isHosted(url)) {
            return true;
        }
        ServiceInfoDao services = StoreFactory.getServiceInfoDao(context, false);
        AccountServiceStore links = StoreFactory.getAccountServiceStore(context, false);
        if (services == null || links == null) {
            return false;
        }
        String host = hostOf(url);
        for (PONServiceInfo service : services.getBySource(context, null, ServiceQuery.All)) {
            if (host.equals(hostOf(service.serviceUrl))) {
                List<Integer> accounts = links.getAccountExtIds(context, String.valueOf(service.serviceType));
                if (accounts != null && !accounts.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The stored default service, or null.
     */
    public static PONServiceInfo findServiceInfo(Context context) {
        ServiceInfoDao services = context == null ? null : StoreFactory.getServiceInfoDao(context, false);
        if (services != null) {
            for (PONServiceInfo service : services.getBySource(context, null, ServiceQuery.All)) {
                if (service.enabled) {
                    return service;
                }
            }
        }
        return null;
    }

    private static String hostOf(String url) {
        return UrlUtils.splitUrl(url, true)[1].toLowerCase(Locale.US);
    }
}
