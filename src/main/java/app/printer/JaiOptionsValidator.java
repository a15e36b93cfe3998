/*
 * Applies job-accounting input rules taken from a printer's attributes, where each key_jai_*_use
 * attribute is compared to required and optional, ignoring case. fillAccountField puts the current
 * account's user name into the options map under either userEmail or networkLogin. isJaiComplete
 * checks whether an options map satisfies every required input, every optional input not yet
 * shown, and the release code rule. requiresReleaseCode and offersReleaseCode report whether the
 * printer's release code attributes call for a code.
 */
package app.printer;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;
import java.util.Map;

public final class JaiOptionsValidator {

    /**
     * Maps each printer attribute to the options-map key that holds its value; the release code
     * has no entry here because isJaiComplete checks it separately.
     */
    private static final Map<String, String> jaiKeyToField;
    private static final String[] jaiKeys;
    static {
        jaiKeys = new String[]{"key_jai_release_code_use", "key_jai_network_login_use", "key_jai_email_address_use", "key_jai_client_uid_use", "key_jai_session_meta_data_use"};
        jaiKeyToField = new HashMap<>();
        jaiKeyToField.put("key_jai_network_login_use", "networkLogin");
        jaiKeyToField.put("key_jai_email_address_use", "userEmail");
        jaiKeyToField.put("key_jai_client_uid_use", "clientUID");
        jaiKeyToField.put("key_jai_session_meta_data_use", "sessionMetaData");
    }

    public static boolean fillAccountField(PONPrinter printer, Map<String, String> options, PONAccount currentAccount) {
        boolean z = false;
        if (currentAccount != null) {
            String caller = currentAccount.userName;
            // Whether the name validates as an email decides which key receives it; this method
            // only ever sets one of the two keys.
            if (EmailValidator.isValid(caller)) {
                boolean z2 = printer != null && "required".equalsIgnoreCase(printer.attributes.get("key_jai_email_address_use"));
                boolean z3 = printer != null && "optional".equalsIgnoreCase(printer.attributes.get("key_jai_email_address_use"));
                // The field applies only when the attribute is required or optional; any other
                // value, a missing attribute or a null printer leaves options unchanged and
                // returns false.
                if (z2 || z3) {
                    options.put("userEmail", caller);
                    z = true;
                }
            } else {
                boolean z2 = printer != null && "required".equalsIgnoreCase(printer.attributes.get("key_jai_network_login_use"));
                boolean z3 = printer != null && "optional".equalsIgnoreCase(printer.attributes.get("key_jai_network_login_use"));
                if (z2 || z3) {
                    options.put("networkLogin", caller);
                    z = true;
                }
            }
        }
        return z;
    }

    public static boolean isJaiComplete(PONPrinter printer, Map<String, String> action) {
        for (String key : jaiKeyToField.keySet()) {
            // A null printer makes no field required, so this loop passes.
            boolean z = printer != null && "required".equalsIgnoreCase(printer.attributes.get(key));
            if (z) {
                if (action == null) {
                    return false;
                }
                String str = action.get(jaiKeyToField.get(key));
                // A required field must be present and non-empty; for example, userEmail mapped to
                // an empty string fails.
                if (str == null || str.isEmpty()) {
                    return false;
                }
            }
        }
        boolean optionalShown = false;
        if (action != null) {
            // Boolean.valueOf gives true only for the text true, ignoring case; a missing key
            // gives false.
            optionalShown = Boolean.valueOf(action.get("key_local_show_optional_jai_once"));
        }
        for (String str2 : jaiKeyToField.keySet()) {
            boolean z3 = printer != null && "optional".equalsIgnoreCase(printer.attributes.get(str2));
            if (z3 && !optionalShown) {
                if (action == null) {
                    return false;
                }
                // An optional field only needs its key present, even if the value is empty, and
                // once the shown flag is set it is not checked at all.
                if (action.get(jaiKeyToField.get(str2)) == null) {
                    return false;
                }
            }
        }
        boolean z2 = action != null && action.get("jobReleaseCode") != null;
        String key2 = printer != null ? printer.attributes.get("key_jai_release_code_auto_create") : null;
        String str2 = printer != null ? printer.attributes.get("key_jai_release_code_use") : null;
        // A missing auto-create attribute is treated as 0.
        if (key2 == null) {
            key2 = "0";
        }
        boolean z5 = false;
        // With auto-create 0, a required code needs jobReleaseCode present, while an optional code
        // passes once jobReleaseCode is present or the optional inputs have been shown;
        // auto-create 1 always passes.
        if ("0".equals(key2) && "required".equalsIgnoreCase(str2) && z2) {
            z5 = true;
        }
        if ("0".equals(key2) && "optional".equalsIgnoreCase(str2) && optionalShown) {
            z5 = true;
        }
        if ("0".equals(key2) && "optional".equalsIgnoreCase(str2) && z2) {
            z5 = true;
        }
        if ("1".equals(key2)) {
            z5 = true;
        }
        // A disabled or absent use attribute passes regardless; for example, auto-create 0 with
        // use required and no jobReleaseCode returns false.
        return "disabled".equalsIgnoreCase(str2) || str2 == null || z5;
    }

    public static boolean requiresReleaseCode(PONPrinter printer) {
        boolean z = false;
        // printer must be non-null, since its attributes are read directly.
        String useReleaseCodeAutoCreate = printer.attributes.get("key_jai_release_code_auto_create");
        String useReleaseCode = printer.attributes.get("key_jai_release_code_use");
        if (useReleaseCodeAutoCreate == null) {
            useReleaseCodeAutoCreate = "0";
        }
        if ("0".equals(useReleaseCodeAutoCreate) && "required".equalsIgnoreCase(useReleaseCode)) {
            z = true;
        }
        // Returns true for auto-create 0 (or absent) with use required or optional; any other
        // auto-create value, such as 1, gives false.
        if ("0".equals(useReleaseCodeAutoCreate) && "optional".equalsIgnoreCase(useReleaseCode)) {
            return true;
        }
        return z;
    }

    public static boolean offersReleaseCode(PONPrinter printer) {
        boolean z = false;
        // Same rule as requiresReleaseCode: true only when auto-create is 0 or absent and use is
        // required or optional.
        String useReleaseCodeAutoCreate = printer.attributes.get("key_jai_release_code_auto_create");
        String useReleaseCode = printer.attributes.get("key_jai_release_code_use");
        if (useReleaseCodeAutoCreate == null) {
            useReleaseCodeAutoCreate = "0";
        }
        if ("0".equals(useReleaseCodeAutoCreate) && "required".equalsIgnoreCase(useReleaseCode)) {
            z = true;
        }
        if ("0".equals(useReleaseCodeAutoCreate) && "optional".equalsIgnoreCase(useReleaseCode)) {
            return true;
        }
        return z;
    }
}
