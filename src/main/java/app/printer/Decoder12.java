/*
 * Decodes an RSS Expanded 392x field. It checks that the bits cover the header and the compressed
 * GTIN, then writes the GTIN, the identifier with its 2-bit last digit, and the remaining bits
 * decoded as a general segment.
 */
package app.printer;

/**
 * RSS Expanded field of a GTIN and a price (identifier 392x).
 */
final class Decoder12 extends PaddedWriterBase {

    /**
     * 5 + 1 + 2 header bits come before the GTIN, so the GTIN starts at bit 8.
     */
    private static final int HEADER_SIZE = 5 + 1 + 2;
    private static final int LAST_DIGIT_SIZE = 2;

    Decoder12(BitArray information) {
        super(information);
    }

    @Override
    public String decode() throws SingletonFragmentBase, NotFoundException {
        if (information.size < HEADER_SIZE + GTIN_SIZE) {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder buf = new StringBuilder();
        encodeCompressedGtin(buf, HEADER_SIZE);
        buf.append("(392").append(reader.readBits(HEADER_SIZE + GTIN_SIZE, LAST_DIGIT_SIZE)).append(')');
        buf.append(reader.decodeSegment(HEADER_SIZE + GTIN_SIZE + LAST_DIGIT_SIZE, null).text);
        return buf.toString();
    }
}
