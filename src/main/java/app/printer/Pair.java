package app.printer;

/**
 * An RSS-14 half: two data characters around a finder pattern, and how often it was seen again.
 */
final class Pair extends DataCharacter {

    final FinderPattern finder;
    int count;

    Pair(int value, int checksumPortion, FinderPattern finder) {
        super(value, checksumPortion);
        this.finder = finder;
    }
}
