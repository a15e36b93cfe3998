package app.printer;

import java.util.HashSet;

/**
 * Returns the set for the given string, as a raw HashSet.
 */
public interface StringSetLookup {
  HashSet lookupSet(String str);
}
