package app.printer;

/**
 * One character read from the bits and the bit position after it.
 */
final class CharResult {

    final int index;
    final char character;

    CharResult(int index, char character) {
        this.index = index;
        this.character = character;
    }
}
