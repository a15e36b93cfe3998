/*
 * Appends a value read from a bit range in its encoded form, then its checksum zero-padded;
 * subclasses supply the encoding and the checksum.
 */
package app.printer;

abstract class PaddedNumberWriter extends PaddedWriterBase {

    PaddedNumberWriter(BitArray bits) {
        super(bits);
    }

    protected final void appendPadded(StringBuilder result, int start, int end) {
        int number = PonDecoder.readBits(reader.bits, start, end);
        appendEncoded(result, number);
        int checkDigit = checksum(number);
        // The checksum is padded to six digits. For 42, the quotients by 100000, 10000, 1000 and
        // 100 are 0 and the quotient by 10 is 4, giving "000042". Values of 100000 or more get no
        // padding.
        int m = 100000;
        for (int t = 0; t < 5; t++) {
            if (checkDigit / m == 0) {
                result.append('0');
            }
            m /= 10;
        }
        result.append(checkDigit);
    }

    protected abstract void appendEncoded(StringBuilder result, int number);

    protected abstract int checksum(int number);
}
