/*
 * Base for a single job-accounting input whose behaviour follows a printer attribute set to
 * required or optional. Subclasses supply the attribute and value key through getSourceKey and the
 * output key through getTargetKey. FieldWatcher records typed text under the source key and asks a
 * Refreshable to check again, isValid enforces required fields, and putValue copies the entered
 * value to the target key.
 */
package app.printer;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;
import java.util.Map;

public abstract class PrinterOptionField {

    /**
     * An inner class, so each watcher belongs to one field instance and uses that field's
     * getSourceKey.
     */
    public final class FieldWatcher implements TextWatcher {

        private final Refreshable listener;
        private final Map<String, String> values;

        public FieldWatcher(Map<String, String> values, Refreshable listener) {
            this.values = values;
            this.listener = listener;
        }

        @Override
        public final void afterTextChanged(Editable s) {
            String fieldValue = s.toString();
            // Nothing is recorded unless both the map and the listener are set.
            if (this.values != null && this.listener != null && fieldValue != null) {
                this.values.put(getSourceKey(),fieldValue);
                getSourceKey();
                this.listener.refresh();
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    protected abstract String getSourceKey();

    protected abstract String getTargetKey();

    public boolean isValid(PONPrinter printer, HashMap<String, String> fields) {
        String key = getSourceKey();
        String current = printer.attributes.get(key);
        // Only required fields are checked, so optional or missing attributes always pass; printer
        // and fields must be non-null.
        if ("required".equalsIgnoreCase(current)) {
            String value = fields.get(getSourceKey());
            if (value == null) {
                return false;
            }

            int len = value.length();
            // Accepts 1 to 1024 characters; for example, an empty string or one of 1025 characters
            // fails.
            if (len <= 0 || len > 1024) {
                return false;
            }
        }
        return true;
    }

    public boolean putValue(PONPrinter printer, Map<String,String> values) {

        String key = getSourceKey();
        String current = printer.attributes.get(key);
        if ("required".equalsIgnoreCase(current) || "optional".equalsIgnoreCase(current)) {
            String value = values.get(getSourceKey());
            // Copies whatever is stored under the source key, null included, to the target key,
            // and leaves the source entry in place.
            values.put(getTargetKey(), value);
            return true;
        }
        return false;
    }

    protected static boolean isFieldEnabled(PONPrinter printer, String attributeName) {
        String value = printer.attributes.get(attributeName);
        return ("required".equalsIgnoreCase(value) || "optional"
                .equalsIgnoreCase(value));
    }

    /**
     * Returns the localized required or optional label, or an empty string for any other attribute
     * value.
     */
    protected static String getRequirementLabel(Activity activity, PONPrinter printer, String attributeName) {
        String label = "";

        String value = printer.attributes.get(attributeName);
        if ("required".equalsIgnoreCase(value)) {
            label = activity.getString(R.string.LABEL_REQUIRED);
        } else if ("optional".equalsIgnoreCase(value)) {
            label = activity.getString(R.string.LABEL_OPTIONAL);
        }
        return label;
    }
}
