/*
 * Turns a sampled QR bit matrix into its codewords. readFormatInfo and readVersion each decode
 * once and cache the result in a field. getCodewords calls both, unmasks the matrix in place with
 * the format's mask, and then reads the modules that lie outside the version's function patterns.
 * Each failure throws the shared SingletonFragmentBase instance: an unreadable format or version,
 * or a wrong codeword count. Because unmasking changes bitMatrix itself, a second getCodewords
 * call flips the mask back before it reads.
 */
package app.printer;

/**
 * Reads version, format information and codewords from a sampled QR bit matrix. With
 * {@link #mirror} set, version and format information are read with rows and columns swapped.
 */
final class DecodeState {

    final BitMatrix bitMatrix;
    Version parsedVersion;
    FormatInformation parsedFormatInfo;
    boolean mirror;

    DecodeState(BitMatrix bitMatrix) {
        this.bitMatrix = bitMatrix;
    }

    FormatInformation readFormatInfo() throws SingletonFragmentBase {
        // A cached result is returned as it is, even if mirror has changed since it was read.
        if (parsedFormatInfo != null) {
            return parsedFormatInfo;
        }
        // First copy: around the top-left finder pattern
        int first = 0;
        // copyBit shifts each new bit in at the low end, so the first module read becomes the most
        // significant of the 15 bits in this copy (6 + 3 + 6).
        for (int i = 0; i < 6; i++) {
            first = copyBit(i, 8, first);
        }
        first = copyBit(7, 8, first);
        // Index 6 is skipped in both runs of this copy because that line holds the timing pattern.
        first = copyBit(8, 8, first);
        first = copyBit(8, 7, first);
        for (int j = 5; j >= 0; j--) {
            first = copyBit(8, j, first);
        }
        // Second copy: beside the top-right and bottom-left finder patterns
        int dimension = bitMatrix.height;
        int second = 0;
        // Seven modules along one edge and eight along the other make the second 15-bit copy; a
        // null result from decodeFormatInformation for the two copies becomes the failure
        // exception.
        for (int j = dimension - 1; j >= dimension - 7; j--) {
            second = copyBit(8, j, second);
        }
        for (int i = dimension - 8; i < dimension; i++) {
            second = copyBit(i, 8, second);
        }
        parsedFormatInfo = FormatInformation.decodeFormatInformation(first, second);
        if (parsedFormatInfo == null) {
            throw SingletonFragmentBase.getInstance();
        }
        return parsedFormatInfo;
    }

    Version readVersion() throws SingletonFragmentBase {
        if (parsedVersion != null) {
            return parsedVersion;
        }
        int dimension = bitMatrix.height;
        // A QR side is 17 + 4 × version, so it is at least 21 and leaves 1 mod 4; e.g. 45 gives
        // (45 − 17) / 4 = 7. Versions 1 to 6 have no version blocks and are returned without being
        // cached.
        if (dimension < 21 || (dimension & 0x03) != 1) {
            throw SingletonFragmentBase.getInstance();
        }
        int number = (dimension - 17) / 4;
        if (number <= 6) {
            return Version.getVersionForNumber(number);
        }
        // Versions from 7 on carry the number twice: above the bottom-left finder pattern and
        // left of the top-right one.
        int ijMin = dimension - 11;
        // The 6 × 3 block gives 18 bits; with dimension 45, i runs from 36 down to 34 for each j
        // from 5 down to 0.
        int bits = 0;
        for (int j = 5; j >= 0; j--) {
            for (int i = dimension - 9; i >= ijMin; i--) {
                bits = copyBit(i, j, bits);
            }
        }
        Version version = Version.decodeVersionInformation(bits);
        // If the first block does not decode, or names a version of another size, the second block
        // is read with the roles of i and j swapped.
        if (version == null || version.getDimensionForVersion() != dimension) {
            bits = 0;
            for (int i = 5; i >= 0; i--) {
                for (int j = dimension - 9; j >= ijMin; j--) {
                    bits = copyBit(i, j, bits);
                }
            }
            version = Version.decodeVersionInformation(bits);
        }
        if (version == null || version.getDimensionForVersion() != dimension) {
            throw SingletonFragmentBase.getInstance();
        }
        parsedVersion = version;
        return version;
    }

    /**
     * Unmasks the matrix and reads the codewords in the zig-zag order of two-module columns from
     * the bottom-right corner, skipping function patterns and the vertical timing column.
     */
    byte[] getCodewords() throws SingletonFragmentBase {
        FormatInformation formatInfo = readFormatInfo();
        Version version = readVersion();
        int dimension = bitMatrix.height;
        // Unmasking happens before any data bit is read.
        DataMask.forReference(formatInfo.dataMask).unmaskBitMatrix(bitMatrix, dimension);
        BitMatrix functionPattern = version.buildFunctionPattern();
        byte[] result = new byte[version.getTotalCodewords()];
        int resultOffset = 0;
        int currentByte = 0;
        int bitsRead = 0;
        boolean readingUp = true;
        // Columns are read in pairs from the right edge; when j reaches the timing column 6 it
        // moves to 5, so the last pairs are (5,4), (3,2) and (1,0).
        for (int j = dimension - 1; j > 0; j -= 2) {
            if (j == 6) {
                j--;
            }
            for (int count = 0; count < dimension; count++) {
                // The direction alternates per pair: the first pair is read bottom to top, the
                // next top to bottom.
                int i = readingUp ? dimension - 1 - count : count;
                for (int col = 0; col < 2; col++) {
                    // In each row the right module j comes before the left one j − 1;
                    // function-pattern modules are skipped without using a bit position.
                    if (!functionPattern.get(j - col, i)) {
                        currentByte <<= 1;
                        if (bitMatrix.get(j - col, i)) {
                            currentByte |= 1;
                        }
                        if (++bitsRead == 8) {
                            result[resultOffset++] = (byte) currentByte;
                            bitsRead = 0;
                            currentByte = 0;
                        }
                    }
                }
            }
            readingUp = !readingUp;
        }
        // Fewer than eight leftover bits are dropped; only the number of whole codewords must
        // equal the version's total.
        if (resultOffset != version.getTotalCodewords()) {
            throw SingletonFragmentBase.getInstance();
        }
        return result;
    }

    private int copyBit(int i, int j, int bits) {
        // With mirror set, the coordinates are swapped before get, which reads the transposed
        // matrix.
        boolean bit = mirror ? bitMatrix.get(j, i) : bitMatrix.get(i, j);
        return bit ? (bits << 1) | 0x1 : bits << 1;
    }
}
