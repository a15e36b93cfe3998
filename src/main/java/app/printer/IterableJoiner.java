/*
 * Joins an iterator's elements into a StringBuilder with the separator placed only between
 * elements. An empty iterator leaves the builder unchanged.
 */
package app.printer;

import java.io.IOException;
import java.util.Iterator;

public final class IterableJoiner {
    private final String separator;

    public IterableJoiner(String separator) {
        this.separator = separator;
    }

    public final StringBuilder appendTo(StringBuilder result, Iterator<?> iterator) {
        try {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                // A null element throws NullPointerException, even after earlier elements were
                // appended, so the builder can be left partly filled.
                if (next == null) {
                    throw new NullPointerException();
                }
                result.append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                while (iterator.hasNext()) {
                    result.append(separator);
                    Appendable cs = result;
                    next = iterator.next();
                    if (next == null) {
                        throw new NullPointerException();
                    }
                    cs.append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                }
            }
            return result;
        } catch (IOException impossible) {
            throw new AssertionError(impossible);
        }
    }
}
