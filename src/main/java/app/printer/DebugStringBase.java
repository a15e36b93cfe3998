/*
 * Turns nested values into a short, key-sorted, one-line debug text. toDebugString dispatches on
 * the runtime type, drops null, empty strings, numeric zeros and false, and recurses into lists
 * and maps. A level counter decides on brackets and also stops runaway nesting. Subclasses supply
 * merge for their own type.
 */
package app.printer;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class DebugStringBase<T extends DebugStringBase> {

    /**
     * Builds a compact string that skips empty, zero and false values.
     * At level 0 lists and maps are written without surrounding brackets.
     */
    @SuppressWarnings("unchecked")
    static String toDebugString(Object object, int level) {
        // Ten nested levels are allowed; the eleventh returns this marker, which also ends cycles
        // such as a list that contains itself.
        if (level > 10) {
            return "ERROR: Recursive toString calls";
        } else if (object == null) {
            return "";
        } else if (object instanceof String) {
            if (TextUtils.isEmpty((String)object)) {
                return "";
            } else {
                return object.toString();
            }
        } else if (object instanceof Integer) {
            if (((Integer)object) == 0) {
                return "";
            } else {
                return object.toString();
            }
        } else if (object instanceof Long) {
            if (((Long)object) == 0) {
                return "";
            } else {
                return object.toString();
            }
        } else if (object instanceof Double) {
            // Negative zero also compares equal to 0 here, while NaN is printed.
            if (((Double) object) == 0) {
                return "";
            } else {
                return object.toString();
            }
        } else if (object instanceof Boolean) {
            if ((Boolean) object) {
                return object.toString();
            } else {
                return "";
            }
        } else if (object instanceof List) {
            StringBuffer sb = new StringBuffer();
            if (level > 0) sb.append("[");
            // The separator is added only after something non-empty has been written, so for [0,
            // 5] at level 1 the zero adds nothing and the result is [5].
            int emptyLength = sb.length();
            for (Object item : (List) object) {
                if (sb.length() > emptyLength) sb.append(", ");
                sb.append(toDebugString(item, level + 1));
            }
            if (level > 0) sb.append("]");
            return sb.toString();

        } else if (object instanceof Map) {
            StringBuffer sb = new StringBuffer();
            boolean needClosing = false;
            int emptyLength = 0;
            // Copying into a TreeMap sorts entries by key, so the output order doesn't depend on
            // the source map; keys are expected to be non-null Strings for this sorted copy and
            // for the append below.
            TreeMap<String, Object> orderedMap = new TreeMap<>((Map<String, Object>) object);

            for (Map.Entry<String, Object> entry : orderedMap.entrySet()) {
                String valueLine = toDebugString(entry.getValue(), level + 1);
                if (!TextUtils.isEmpty(valueLine)) {
                    // Braces open only at the first non-empty value, so at level 1 a map whose
                    // values all print empty yields an empty string instead of {}.
                    if (level > 0 && !needClosing) {
                        sb.append("{");
                        needClosing = true;
                        emptyLength = sb.length();
                    }
                    if (sb.length() > emptyLength) sb.append(", ");
                    sb.append(entry.getKey()).append('=').append(valueLine);
                }
            }
            if (needClosing) {
                sb.append("}");
            }
            return sb.toString();
        } else {
            return object.toString();
        }
    }

    public abstract void merge(T changedValues);

    /**
     * The overload is picked by the argument's static type: a HashMap starts at level 0 and prints
     * bare pairs such as a=1, any other Map type starts at level 1 and gives {a=1}.
     */
    @SuppressWarnings("AccessStaticViaInstance")
    public static String toDebugString(HashMap object) {
        return toDebugString(object, 0);
    }

    @SuppressWarnings("AccessStaticViaInstance")
    public static String toDebugString(Map object) {
        return toDebugString(object, 1);
    }
}
