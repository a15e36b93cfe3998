package app.printer;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Parses the saved print options from the geometry info and adds them to the map
 */
public final class GeometryParser {

    /**
     * Adds the saved print options from the geometry info entry to the map
     * @param parameters existing map of attributes
     * @return number of options added to map
     */
    public final static int applyGeometryInfo(HashMap parameters) {
        // Returns how many entries were put. A repeated key is counted each time, and its last
        // value wins.
        int count = 0;
        String geometryInfo = (String) parameters.get("key_geometry_info");

        if (null != geometryInfo) {
            if (!geometryInfo.isEmpty()) {
                // Pattern.quote makes the separator match literally, so its characters are not
                // read as regex syntax.
                String[] keyValues = geometryInfo.split(Pattern.quote("*&%^$%"));

                if (keyValues.length > 0) {
                    for (String jobTableInfo : keyValues) {
                        int index = jobTableInfo.indexOf("#@%$&^");
                        // index > 0 skips entries with no separator and entries with an empty key.
                        if (index > 0) {
                            String key = jobTableInfo.substring(0, index);
                            // 6 is the length of the key/value separator. The value is everything
                            // after its first occurrence.
                            String value = jobTableInfo.substring(index + 6, jobTableInfo.length());

                            if (!key.isEmpty() && !value.isEmpty()) {
                                // Make sure the option is one of the print options
                                if (PrintJobKeys.printOptionKeys.contains(key)) {
                                    parameters.put(key, value);
                                    count++;
                                }
                            }
                        }
                    }
                }
            }
        }
        return count;
    }

}
