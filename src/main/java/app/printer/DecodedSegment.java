package app.printer;

/**
 * Text decoded up to a bit position, and a digit left over for the next segment when there is one.
 */
final class DecodedSegment {

    final int index;
    final String text;
    final int value;
    final boolean hasValue;

    DecodedSegment(int index, String text) {
        this.index = index;
        this.text = text;
        this.value = 0;
        this.hasValue = false;
    }

    DecodedSegment(int index, String text, int value) {
        this.index = index;
        this.text = text;
        this.value = value;
        this.hasValue = true;
    }
}
