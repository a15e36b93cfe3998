package app.printer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud sources' client registrations (client id, secret, redirect URI by source key) and
 * their server addresses, filled from the app's settings by {@link #load}.
 */
public final class CredentialStore {
    public static CredentialStore instance;

    /** The source keys whose settings {@link #load} reads. */
    private static final String[] SOURCES = { "document_googledrive", "document_dropbox", "document_box",
            "document_onedrive" };

    public Map<String, String[]> entries = new HashMap<>();

    /** Server addresses by setting name ("document_box.api_url", ...). */
    public final Map<String, String> urls = new HashMap<>();

    /**
     * Registers each source from the settings file "SollaVikSettings": "&lt;source&gt;.client_id",
     * ".client_secret", ".redirect_uri", and the addresses ".api_url",
     * ".token_url", ".auth_url" where set.
     */
    public static void load(Context context) {
        if (instance == null) {
            instance = new CredentialStore();
        }
        SharedPreferences settings = context.getSharedPreferences("SollaVikSettings", Context.MODE_PRIVATE);
        for (String source : SOURCES) {
            String id = settings.getString(source + ".client_id", null);
            if (id != null) {
                instance.put(source, id, settings.getString(source + ".client_secret", ""),
                        settings.getString(source + ".redirect_uri", ""));
            }
            for (String name : new String[] { ".api_url", ".token_url", ".auth_url" }) {
                String url = settings.getString(source + name, null);
                if (url != null) {
                    instance.urls.put(source + name, url);
                }
            }
        }
    }

    /**
     * The address set under the name, or the provider's own address when none is set.
     */
    public static String getUrl(String name, String address) {
        String url = instance != null ? instance.urls.get(name) : null;
        return url != null && !url.isEmpty() ? url : address;
    }

    public final void put(String service, String account, String password, String code) {
        String[] secret = new String[] {account, password, code};
        entries.put(service, secret);
    }
}
