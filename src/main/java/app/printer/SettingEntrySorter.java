/*
 * Provides one shared comparator that sorts setting entries with code 1 ahead of all others.
 * Within each group, entries are ordered by name using the default locale's Collator, and null
 * entries sort first.
 */
package app.printer;

import java.text.Collator;
import java.util.Comparator;

public final class SettingEntrySorter {
    private static final Comparator<SettingEntry> comparator = new TypeThenNameComparator();

    static final class TypeThenNameComparator implements Comparator {
        private Collator collator;

        private TypeThenNameComparator() {
            this.collator = Collator.getInstance();
        }

        @Override
        public final int compare(Object o1, Object o2) {
            SettingEntry e1 = (SettingEntry) o1;
            SettingEntry e2 = (SettingEntry) o2;
            if (e1 == e2) {
                return 0;
            }
            if (e1 == null) {
                return -1;
            }
            if (e2 == null) {
                return 1;
            }
            // Example: an entry with code 1 named "Z" sorts before an entry with code 2 named "A",
            // because the code check comes before the name comparison.
            boolean e1Selector = e1.code == 1;
            boolean e2Selector = e2.code == 1;
            if (e1Selector && !e2Selector) {
                return -1;
            }
            // This is true when both entries have code 1 or neither does. Only the case where just
            // the second has code 1 falls through to return 1.
            if (e1Selector || !e2Selector) {
                return this.collator.compare(e1.name, e2.name);
            }
            return 1;
        }
    }

    public static Comparator<SettingEntry> getComparator() {
        return comparator;
    }
}
