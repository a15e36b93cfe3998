/*
 * Decodes an RSS Expanded 393x field. It writes the compressed GTIN from bit 8, then the
 * identifier with its 2-bit last digit. Next come three digits that appendThreeDigits makes from
 * the following 10 bits, and last the remaining bits decoded as a general segment.
 */
package app.printer;

/**
 * RSS Expanded field of a GTIN and a price with its ISO currency code (identifier 393x).
 */
final class Decoder13 extends PaddedWriterBase {

    private static final int HEADER_SIZE = 5 + 1 + 2;
    private static final int LAST_DIGIT_SIZE = 2;
    private static final int FIRST_THREE_DIGITS_SIZE = 10;

    Decoder13(BitArray information) {
        super(information);
    }

    @Override
    public String decode() throws SingletonFragmentBase, NotFoundException {
        if (information.size < HEADER_SIZE + GTIN_SIZE) {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder buf = new StringBuilder();
        encodeCompressedGtin(buf, HEADER_SIZE);
        buf.append("(393").append(reader.readBits(HEADER_SIZE + GTIN_SIZE, LAST_DIGIT_SIZE)).append(')');
        // With HEADER_SIZE 8, the last digit starts at bit 8 + GTIN_SIZE and the 10-bit currency
        // value follows two bits later.
        int position = HEADER_SIZE + GTIN_SIZE + LAST_DIGIT_SIZE;
        appendThreeDigits(buf, reader.readBits(position, FIRST_THREE_DIGITS_SIZE));
        buf.append(reader.decodeSegment(position + FIRST_THREE_DIGITS_SIZE, null).text);
        return buf.toString();
    }
}
