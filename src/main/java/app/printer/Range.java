package app.printer;

/**
 * Immutable span record; end is derived as offset plus length, so offset 4 and length 3 give end
 * 7.
 */
final class Range {
    final int start;
    final int end;
    final int offset;
    final int length;
    final int span;

    Range(int start, int offset, int length, int span) {
        this.start = start;
        this.span = span;
        this.offset = offset;
        this.length = length;
        this.end = offset + length;
    }
}
