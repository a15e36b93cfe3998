package app.printer;

/**
 * Base of the RSS Expanded decoders that start with a compressed GTIN: writes "(01)" and the 14
 * digits of the GTIN, the last one a computed check digit.
 */
abstract class PaddedWriterBase extends BitStreamDecoder {

    static final int GTIN_SIZE = 40;

    PaddedWriterBase(BitArray information) {
        super(information);
    }

    final void encodeCompressedGtin(StringBuilder buf, int currentPos) {
        buf.append("(01)");
        int initialPosition = buf.length();
        buf.append('9');
        encodeCompressedGtinWithoutAI(buf, currentPos, initialPosition);
    }

    /** Four blocks of 10 bits, three digits each, then the check digit over the 13 digits. */
    final void encodeCompressedGtinWithoutAI(StringBuilder buf, int currentPos, int initialBufferPosition) {
        for (int i = 0; i < 4; i++) {
            appendThreeDigits(buf, reader.readBits(currentPos + 10 * i, 10));
        }
        int checkDigit = 0;
        for (int i = 0; i < 13; i++) {
            int digit = buf.charAt(i + initialBufferPosition) - '0';
            checkDigit += (i & 0x01) == 0 ? 3 * digit : digit;
        }
        checkDigit = 10 - (checkDigit % 10);
        buf.append(checkDigit == 10 ? 0 : checkDigit);
    }

    static void appendThreeDigits(StringBuilder buf, int value) {
        if (value / 100 == 0) {
            buf.append('0');
        }
        if (value / 10 == 0) {
            buf.append('0');
        }
        buf.append(value);
    }
}
