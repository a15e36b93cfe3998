/*
 * Stores printer records by key and, for each key, the set of printer names listed in the record's
 * comma-separated submit-job attribute. addRecord fills recordsById, recordKeys and jobPrinters.
 * lookupSet turns a key's names into records through recordsByName, which this class reads but
 * does not fill.
 */
package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds printer records and the printers each record submits jobs to.
 */

public abstract class PrinterRecordStore extends TaskRegistry implements StringSetLookup {
    public Map<String, PONPrinterRecord> recordsById = new HashMap<>();

    public Map<String, PONPrinterRecord> recordsByName = new HashMap<>();

    /** Keys of added records */
    public List<String> recordKeys = new ArrayList<>();

    public List<String> pendingKeys = new ArrayList<>();

    /**
     * Printer names from each record's "key_submit_job_printer" property, by record key.
     */
    public Map<String, Set<String>> jobPrinters = new HashMap<>();

    protected PrinterRecordStore() { /* exists to defeat instantiation */ }

    /**
     * True only when a record exists for the id and its parentPath is non-empty.
     */
    public final boolean hasRecord(String id) {
        return id != null
                && recordsById.get(id) != null
                && recordsById.get(id).parentPath != null
                && !recordsById.get(id).parentPath.isEmpty();
    }

    /**
     * Same test as hasRecord, but looked up by name in recordsByName.
     */
    public final boolean hasNamedRecord(String name) {
        return name != null
                && recordsByName.get(name) != null
                && recordsByName.get(name).parentPath != null
                && !recordsByName.get(name).parentPath.isEmpty();
    }

    public final void addRecord(String key, PONPrinterRecord rec) {
        if (key == null || rec == null) {
            return;
        }
        recordsById.put(key, rec);
        // Appended even when the key is already present. A repeated key therefore appears twice in
        // recordKeys, while recordsById keeps only the newer record.
        recordKeys.add(key);
        if (rec.printer != null) {
            String key_value = rec.printer.attributes.get("key_submit_job_printer");
            if (key_value == null || key_value.isEmpty()) {
                return;
            }
            // Names are split as they are, so "a, b" gives "a" and " b" with the space kept.
            String[] names = key_value.split(",");

            // Repeated adds for one key merge their names into the existing set rather than
            // replacing it.
            if (!jobPrinters.keySet().contains(key)) {
                Set<String> set = new HashSet<>();
                jobPrinters.put(key, set);
                set.addAll(Arrays.asList(names));

            } else {
                jobPrinters.get(key).addAll(Arrays.asList(names));
            }
        }
    }

    @Override
    public final HashSet lookupSet(String key) {
        if (key != null) {
            Set<String> names = jobPrinters.get(key);
            HashSet<PONPrinterRecord> recs = new HashSet<>();
            if (names == null) {
                return recs;
            }

            for (String name : names) {
                PONPrinterRecord rec = recordsByName.get(name);
                if (rec != null) {
                    recs.add(rec);
                }
            }
            return recs;
        }
        return null;
    }
}
