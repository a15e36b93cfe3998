/*
 * Checks the field's length, then appends the compressed GTIN and the padded 15-bit weight that
 * follows it.
 */
package app.printer;

/**
 * RSS Expanded field of a GTIN and a 15-bit weight (identifiers 3103, 3202/3203).
 */
abstract class BaseFormatter extends PaddedNumberWriter {

    private static final int HEADER_SIZE = 4 + 1;
    private static final int WEIGHT_SIZE = 15;

    BaseFormatter(BitArray information) {
        super(information);
    }

    @Override
    public String decode() throws NotFoundException {
        // Any other length fails as no code found.
        if (information.size != HEADER_SIZE + GTIN_SIZE + WEIGHT_SIZE) {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder buf = new StringBuilder();
        encodeCompressedGtin(buf, HEADER_SIZE);
        appendPadded(buf, HEADER_SIZE + GTIN_SIZE, WEIGHT_SIZE);
        return buf.toString();
    }
}
