package app.printer;

/**
 * The three QR finder patterns, ordered bottom-left, top-left, top-right.
 */
final class FinderPatternInfo {

    final FinderPattern bottomLeft;
    final FinderPattern topLeft;
    final FinderPattern topRight;

    FinderPatternInfo(FinderPattern[] patterns) {
        bottomLeft = patterns[0];
        topLeft = patterns[1];
        topRight = patterns[2];
    }
}
