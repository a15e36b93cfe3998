/*
 * Composite key made of two DataCharacter values and a FinderPattern, each held in a final field
 * and each allowed to be null. equals and hashCode compare all three parts with null-safe checks,
 * so keys built from equal parts match in hash-based collections. toString prints the pattern's
 * value field rather than the pattern itself.
 */
package app.printer;

final class EntryKey {
    final DataCharacter first;
    final DataCharacter second;
    final FinderPattern value;

    private final boolean valid;

    EntryKey(DataCharacter firstToken, DataCharacter secondToken, FinderPattern handle) {
        first = firstToken;
        second = secondToken;
        value = handle;

        valid = true;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof EntryKey) {
            EntryKey key = (EntryKey)o;
            return (first == null ? key.first == null :
                    first.equals(key.first)) &&
                    (second == null ? key.second == null :
                    second.equals(key.second)) &&
                    (value == null? key.value == null :
                    value.equals(key.value));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // XOR ignores the order of the parts, and a key with all three parts null hashes to 0.
        return (first == null ? 0 : first.hashCode()) ^
                (second == null ? 0 : second.hashCode()) ^
                (value == null ? 0 : value.hashCode());
    }

    @Override
    public final String toString() {
        return "[ " + first + " , " + second + " : " +
                (value == null ? "null" : value.value) + " ]";
    }
}
