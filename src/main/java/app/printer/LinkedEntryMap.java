package app.printer;

import java.util.LinkedHashMap;

/**
 * A map that keeps its entries in the order they were put, as a JSON object keeps its members.
 */
public final class LinkedEntryMap<K, V> extends LinkedHashMap<K, V> {
}
