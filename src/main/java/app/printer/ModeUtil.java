package app.printer;

import java.util.Collection;

/**
 * PDF417 symbol table look-ups, over the served barcode library's table.
 */
final class ModeUtil {

    /** The bar/space patterns of all codewords, as 17-module bit patterns in ascending order. */
    static final int[] codes = com.google.zxing.pdf417.PDF417Common.SYMBOL_TABLE;

    private ModeUtil() {
    }

    /** @return the codeword of a 17-module pattern, or -1 when it is none */
    static int lookup(int symbol) {
        return com.google.zxing.pdf417.PDF417Common.getCodeword(symbol);
    }

    static int sum(int[] values) {
        return com.google.zxing.pdf417.PDF417Common.getBitCountSum(values);
    }

    static int[] toIntArray(Collection<Integer> values) {
        return com.google.zxing.pdf417.PDF417Common.toIntArray(values);
    }
}
