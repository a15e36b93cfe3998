package app.printer;

import java.util.HashMap;
import java.util.Map;

public final class CredentialStore {
    public static CredentialStore instance;

    public Map<String, String[]> entries = new HashMap<>();

    public final void put(String service, String account, String password, String code) {
        String[] secret = new String[] {account, password, code};
        entries.put(service, secret);
    }
}
