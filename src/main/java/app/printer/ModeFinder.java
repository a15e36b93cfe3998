/*
 * Counts how often each int occurs through increment, and getModes returns every value tied for
 * the highest count.
 */
package app.printer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ModeFinder {
    private final Map<Integer, Integer> counts = new HashMap();

    ModeFinder() {
    }

    final void increment(int type) {
        Integer count = this.counts.get(Integer.valueOf(type));
        if (count == null) {
            count = Integer.valueOf(0);
        }
        this.counts.put(Integer.valueOf(type), Integer.valueOf(count.intValue() + 1));
    }

    final int[] getModes() {
        int maxCount = -1;
        ArrayList keys = new ArrayList();

        // Example: after increments of 3, 3, 5, 5, 7 the result holds 3 and 5, in HashMap
        // iteration order; with no increments the key list is empty.
        for (Map.Entry<Integer, Integer> entry : this.counts.entrySet()) {
            if (entry.getValue().intValue() > maxCount) {
                maxCount = entry.getValue().intValue();
                keys.clear();
                keys.add(entry.getKey());
            } else if (entry.getValue().intValue() == maxCount) {
                keys.add(entry.getKey());
            }
        }

        return ModeUtil.toIntArray(keys);
    }
}
