package app.printer;

/**
 * A two-dimensional matrix of bits. Bit (x, y) is bit x % 32 of word rowSize * y + x / 32 of
 * {@link #bits}; a set bit is a black module.
 */
public final class BitMatrix {

    public final int width;
    public final int height;
    public final int rowSize;
    public final int[] bits;

    public BitMatrix(int width, int height) {
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("Both dimensions must be greater than 0");
        }
        this.width = width;
        this.height = height;
        this.rowSize = (width + 31) / 32;
        this.bits = new int[rowSize * height];
    }

    public boolean get(int x, int y) {
        return ((bits[y * rowSize + (x >> 5)] >>> (x & 0x1f)) & 1) != 0;
    }

    public void set(int x, int y) {
        bits[y * rowSize + (x >> 5)] |= 1 << (x & 0x1f);
    }

    public void flip(int x, int y) {
        bits[y * rowSize + (x >> 5)] ^= 1 << (x & 0x1f);
    }

    /** Sets every bit of the width x height region whose top-left corner is (left, top). */
    public void setRegion(int left, int top, int width, int height) {
        for (int y = top; y < top + height; y++) {
            for (int x = left; x < left + width; x++) {
                set(x, y);
            }
        }
    }

    /** @return {x, y} of the first set bit in reading order, or null when none is set */
    public int[] getTopLeftOnBit() {
        int offset = 0;
        while (offset < bits.length && bits[offset] == 0) {
            offset++;
        }
        if (offset == bits.length) {
            return null;
        }
        int y = offset / rowSize;
        int x = (offset % rowSize) * 32 + Integer.numberOfTrailingZeros(bits[offset]);
        return new int[] {x, y};
    }

    /** @return {x, y} of the last set bit in reading order, or null when none is set */
    public int[] getBottomRightOnBit() {
        int offset = bits.length - 1;
        while (offset >= 0 && bits[offset] == 0) {
            offset--;
        }
        if (offset < 0) {
            return null;
        }
        int y = offset / rowSize;
        int x = (offset % rowSize) * 32 + 31 - Integer.numberOfLeadingZeros(bits[offset]);
        return new int[] {x, y};
    }

    /** The same bits as the served library's matrix, for the parts of decoding handed on to it. */
    com.google.zxing.common.BitMatrix toLibrary() {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.common.BitMatrix(width, height);
        com.google.zxing.common.BitArray row = new com.google.zxing.common.BitArray(width);
        for (int y = 0; y < height; y++) {
            System.arraycopy(bits, y * rowSize, row.getBitArray(), 0, rowSize);
            matrix.setRow(y, row);
        }
        return matrix;
    }

    static BitMatrix fromLibrary(com.google.zxing.common.BitMatrix matrix) {
        BitMatrix result = new BitMatrix(matrix.getWidth(), matrix.getHeight());
        com.google.zxing.common.BitArray row = null;
        for (int y = 0; y < result.height; y++) {
            row = matrix.getRow(y, row);
            System.arraycopy(row.getBitArray(), 0, result.bits, y * result.rowSize, result.rowSize);
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(height * (width + 1));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                result.append(get(x, y) ? 'X' : ' ');
            }
            result.append('\n');
        }
        return result.toString();
    }
}
