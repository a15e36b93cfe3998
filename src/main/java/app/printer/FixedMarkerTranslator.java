/*
 * A formatter whose checksum returns its index unchanged and that always appends the fixed text
 * "(3103)", whatever the index.
 */
package app.printer;

final class FixedMarkerTranslator extends BaseFormatter {
    FixedMarkerTranslator(BitArray newOutput) {
        super(newOutput);
    }

    @Override
    protected final int checksum(int cspIndex) {
        return cspIndex;
    }

    @Override
    protected final void appendEncoded(StringBuilder text, int markerIndex) {
        text.append("(3103)");
    }
}
