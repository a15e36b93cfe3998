package app.printer;

/**
 * Two digits read from a 7-bit numeric block (10 stands for the end marker) and the bit position
 * after it.
 */
final class CharBlock {

    final int nextIndex;
    final int first;
    final int second;

    CharBlock(int nextIndex, int first, int second) {
        this.nextIndex = nextIndex;
        this.first = first;
        this.second = second;
    }
}
