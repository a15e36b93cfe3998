/*
 * Holds one decoded RSS data character as a fixed pair of value and checksum portion; equality
 * compares both fields and toString prints them as value(checksumPortion), e.g. 7(3).
 */
package app.printer;

/**
 * One decoded RSS data character: its value and its part of the checksum.
 */
class DataCharacter {

    final int value;
    final int checksumPortion;

    DataCharacter(int value, int checksumPortion) {
        this.value = value;
        this.checksumPortion = checksumPortion;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof DataCharacter && value == ((DataCharacter) o).value
                && checksumPortion == ((DataCharacter) o).checksumPortion;
    }

    @Override
    public final int hashCode() {
        // The XOR gives pairs such as (1,2) and (2,1) the same hash 3, and equals still tells them
        // apart.
        return value ^ checksumPortion;
    }

    @Override
    public final String toString() {
        return value + "(" + checksumPortion + ')';
    }
}
