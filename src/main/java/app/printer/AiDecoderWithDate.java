/*
 * Decodes a fixed-length RSS Expanded bit field into text: the compressed GTIN, the weight with
 * its identifier, then an optional date. The two overrides split the weight between the identifier
 * and the value.
 */
package app.printer;

/**
 * RSS Expanded field of a GTIN, a 20-bit weight (identifier 310x or 320x) and a date (11, 13, 15
 * or 17) as YYMMDD.
 */
final class AiDecoderWithDate extends PaddedNumberWriter {

    private static final int HEADER_SIZE = 7 + 1;
    private static final int WEIGHT_SIZE = 20;
    private static final int DATE_SIZE = 16;
    /** The date value that stands for "no date". */
    private static final int NO_DATE = 38400;

    private final String dateCode;
    private final String firstAIdigits;

    AiDecoderWithDate(BitArray information, String firstAIdigits, String dateCode) {
        super(information);
        this.dateCode = dateCode;
        this.firstAIdigits = firstAIdigits;
    }

    @Override
    public String decode() throws NotFoundException {
        // Any other length is not this encoding, so it fails as no code found.
        if (information.size != HEADER_SIZE + GTIN_SIZE + WEIGHT_SIZE + DATE_SIZE) {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder buf = new StringBuilder();
        encodeCompressedGtin(buf, HEADER_SIZE);
        appendPadded(buf, HEADER_SIZE + GTIN_SIZE, WEIGHT_SIZE);
        int date = reader.readBits(HEADER_SIZE + GTIN_SIZE + WEIGHT_SIZE, DATE_SIZE);
        // For NO_DATE nothing is written, not even the date identifier.
        if (date != NO_DATE) {
            // The date is packed as (year*12 + month-1)*32 + day: 12345 gives day 25, then 385
            // gives month 2 and year 32, written as 320225.
            int day = date % 32;
            date /= 32;
            int month = date % 12 + 1;
            int year = date / 12;
            buf.append('(').append(dateCode).append(')');
            for (int part : new int[] {year, month, day}) {
                // Parts below 10 get a leading zero.
                if (part / 10 == 0) {
                    buf.append('0');
                }
                buf.append(part);
            }
        }
        return buf.toString();
    }

    @Override
    protected void appendEncoded(StringBuilder buf, int weight) {
        // Weight 312345 with firstAIdigits 310 writes (3103), and checksum keeps 12345.
        buf.append('(').append(firstAIdigits).append(weight / 100000).append(')');
    }

    @Override
    protected int checksum(int weight) {
        return weight % 100000;
    }
}
