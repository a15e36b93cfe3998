package app.printer;

import android.content.Context;
import android.text.format.Time;

import com.sollavik.mobile.library.v4.datatype.Organization;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.Map;

/**
 * The steps that make a job's attribute map ready to send, in the order the print tasks run them:
 * the printer's keys, the user's language and the print time, the print option defaults, and
 * last the wire names of the local keys.
 */
public final class PrintJobPreparer {

    /**
     * Copies the printer keys a job keeps (the first nine of PONPrintJobInfo.keys: service and
     * release addresses, printer id, organisation, location, authentication and release use). The
     * organisation and location names, which the job store requires, come from the printer's
     * organisation (its shown name and location) when its attributes lack them.
     */
    public static void applyPrinterDefaults(PONPrinter printer, Map<String, String> attributes) {
        for (int i = 0; i < 9; i++) {
            String value = printer.attributes.get(PONPrintJobInfo.keys[i]);
            if (value != null) {
                attributes.put(PONPrintJobInfo.keys[i], value);
            }
        }
        Organization organization = printer.organization;
        putIfMissing(attributes, "key_printer_org_name", organization == null ? "" : PONPrinter.nullToEmpty(organization.displayName));
        putIfMissing(attributes, "key_printer_location_name", organization == null ? "" : PONPrinter.nullToEmpty(organization.address));
    }

    /**
     * Fills, where missing, the user's language (userLang, userLanguage) and the print time
     * (RFC 2445), which identifies the stored job.
     */
    public static void applyContextDefaults(Context context, PONPrinter printer, Map<String, String> attributes) {
        String userLang = context.getString(R.string.USER_LANG);
        putIfMissing(attributes, "userLang", userLang);
        putIfMissing(attributes, "userLanguage", userLang);
        Time now = new Time();
        now.setToNow();
        putIfMissing(attributes, "key_print_time", now.format2445());
    }

    /**
     * Fills the print options left unset (one copy, all pages). Returns true when the job must
     * wait for the user: the printer authenticates its jobs (key_job_auth_use) and no account is
     * linked to its service.
     */
    public static boolean applyJobOptions(Context context, PONPrinter printer, Map<String, String> attributes) {
        putIfMissing(attributes, "poCopies", "1");
        putIfMissing(attributes, "poPageRange", "All");
        String authUse = printer.attributes.get("key_job_auth_use");
        return authUse != null && !authUse.isEmpty() && AccountLookup.findAccount(context, printer) == null;
    }

    /**
     * Puts each local key's value under its wire name (PrintJobKeys.serverKeyMap: key_printer_id
     * is sent as jobDestination ...) where the wire name has none.
     */
    public static void applyJobFields(Map<String, String> attributes) {
        for (Map.Entry<String, String> entry : PrintJobKeys.serverKeyMap.entrySet()) {
            String value = attributes.get(entry.getValue());
            if (value != null && !value.isEmpty()) {
                putIfMissing(attributes, entry.getKey(), value);
            }
        }
    }

    private static void putIfMissing(Map<String, String> attributes, String key, String value) {
        String current = attributes.get(key);
        if (current == null || current.isEmpty()) {
            attributes.put(key, value);
        }
    }
}
