/*
 * Stand-in for the DNS-SD library's TXT record (see DNSSD). It reads the record's wire form
 * (length-prefixed "key=value" strings). Only the members the app calls.
 */
package com.apple.dnssd;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The keys and values of a service's TXT record. Keys match without regard to case; a key
 * without "=" has a null value.
 */
public class TXTRecord {

    private final Map<String, String> entries = new LinkedHashMap<String, String>();

    public TXTRecord(byte[] data) {
        int i = 0;
        while (data != null && i < data.length) {
            int len = data[i++] & 0xff;
            len = Math.min(len, data.length - i);
            String entry = new String(data, i, len, StandardCharsets.UTF_8);
            i += len;
            if (entry.isEmpty()) {
                continue;
            }
            int eq = entry.indexOf('=');
            String key = (eq < 0 ? entry : entry.substring(0, eq)).toLowerCase(Locale.US);
            if (!entries.containsKey(key)) {
                entries.put(key, eq < 0 ? null : entry.substring(eq + 1));
            }
        }
    }

    /** The number of keys. */
    public int size() {
        return entries.size();
    }

    public boolean contains(String key) {
        return entries.containsKey(key.toLowerCase(Locale.US));
    }

    public String getValueAsString(String key) {
        return entries.get(key.toLowerCase(Locale.US));
    }
}
