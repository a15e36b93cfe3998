package app.printer;

/**
 * A QR code version (1 to 40): its size, codeword count and function pattern layout, over the
 * served barcode library's version table.
 */
public final class Version {

    /** Generator of the 18-bit version information BCH code. */
    private static final int VERSION_INFO_POLY = 0x1F25;

    final com.google.zxing.qrcode.decoder.Version table;

    private Version(com.google.zxing.qrcode.decoder.Version table) {
        this.table = table;
    }

    static Version getVersionForNumber(int number) {
        return new Version(com.google.zxing.qrcode.decoder.Version.getVersionForNumber(number));
    }

    /**
     * @param versionBits the 18 version information bits read from the code
     * @return the version whose code word is within 3 bits of versionBits, or null
     */
    static Version decodeVersionInformation(int versionBits) {
        int bestDifference = Integer.MAX_VALUE;
        int bestVersion = 0;
        for (int number = 7; number <= 40; number++) {
            int code = number << 12;
            for (int bit = 17; bit >= 12; bit--) {
                if ((code >>> bit & 1) != 0) {
                    code ^= VERSION_INFO_POLY << (bit - 12);
                }
            }
            code |= number << 12;
            int difference = FormatInformation.numBitsDiffering(versionBits, code);
            if (difference < bestDifference) {
                bestVersion = number;
                bestDifference = difference;
            }
        }
        return bestDifference <= 3 ? getVersionForNumber(bestVersion) : null;
    }

    int getDimensionForVersion() {
        return table.getDimensionForVersion();
    }

    int getTotalCodewords() {
        return table.getTotalCodewords();
    }

    /** The modules that carry finder, timing, alignment, format and version patterns. */
    BitMatrix buildFunctionPattern() {
        int dimension = getDimensionForVersion();
        BitMatrix bits = new BitMatrix(dimension, dimension);
        // Finder patterns with separators and format information
        bits.setRegion(0, 0, 9, 9);
        bits.setRegion(dimension - 8, 0, 8, 9);
        bits.setRegion(0, dimension - 8, 9, 8);
        int[] centers = table.getAlignmentPatternCenters();
        int max = centers.length;
        for (int x = 0; x < max; x++) {
            for (int y = 0; y < max; y++) {
                // No alignment pattern where a finder pattern is
                if ((x != 0 || (y != 0 && y != max - 1)) && (x != max - 1 || y != 0)) {
                    bits.setRegion(centers[y] - 2, centers[x] - 2, 5, 5);
                }
            }
        }
        // Timing patterns
        bits.setRegion(6, 9, 1, dimension - 17);
        bits.setRegion(9, 6, dimension - 17, 1);
        if (table.getVersionNumber() > 6) {
            bits.setRegion(dimension - 11, 0, 3, 6);
            bits.setRegion(0, dimension - 11, 6, 3);
        }
        return bits;
    }

    @Override
    public String toString() {
        return table.toString();
    }
}
