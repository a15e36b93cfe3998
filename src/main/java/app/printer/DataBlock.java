/*
 * Splits the interleaved codewords of a QR code back into its error correction blocks. The block
 * layout comes from the zxing Version table for the given level. Data codewords are taken one from
 * each block in turn, then the extra data codeword of each longer block, then the EC codewords in
 * turn.
 */
package app.printer;

/**
 * One QR error correction block: its data codewords followed by its error correction codewords.
 */
final class DataBlock {

    final int numDataCodewords;
    final byte[] codewords;

    private DataBlock(int numDataCodewords, byte[] codewords) {
        this.numDataCodewords = numDataCodewords;
        this.codewords = codewords;
    }

    /**
     * Splits the interleaved codewords read from the code into its blocks. Blocks of one length
     * come first; the longer ones hold one more data codeword.
     */
    static DataBlock[] getDataBlocks(byte[] rawCodewords, Version version, ErrorLevel ecLevel) {
        // The level is matched to zxing's enum by constant name, so both enums must use the same
        // names.
        com.google.zxing.qrcode.decoder.Version.ECBlocks ecBlocks = version.table.getECBlocksForLevel(
                com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.valueOf(ecLevel.name()));
        int ecPerBlock = ecBlocks.getECCodewordsPerBlock();
        DataBlock[] result = new DataBlock[ecBlocks.getNumBlocks()];
        int numBlocks = 0;
        for (com.google.zxing.qrcode.decoder.Version.ECB ecBlock : ecBlocks.getECBlocks()) {
            for (int i = 0; i < ecBlock.getCount(); i++) {
                int numData = ecBlock.getDataCodewords();
                // Each block gets room for its data and EC codewords, in table order, so shorter
                // blocks come first.
                result[numBlocks++] = new DataBlock(numData, new byte[ecPerBlock + numData]);
            }
        }
        int shorterTotal = result[0].codewords.length;
        int longerStartAt = result.length;
        // This scans back from the end to the last shorter block. With data lengths 15,15,16,16
        // and 18 EC each, shorterTotal is 33 and longerStartAt is 2.
        while (longerStartAt > 0 && result[longerStartAt - 1].codewords.length != shorterTotal) {
            longerStartAt--;
        }
        // In that example shorterData is 15, so the first loop fills indices 0 to 14 of all four
        // blocks from 60 bytes.
        int shorterData = shorterTotal - ecPerBlock;
        int offset = 0;
        for (int i = 0; i < shorterData; i++) {
            for (int j = 0; j < numBlocks; j++) {
                result[j].codewords[i] = rawCodewords[offset++];
            }
        }
        for (int j = longerStartAt; j < numBlocks; j++) {
            // Next, blocks 2 and 3 take their 16th data codeword at index 15.
            result[j].codewords[shorterData] = rawCodewords[offset++];
        }
        int max = result[0].codewords.length;
        for (int i = shorterData; i < max; i++) {
            for (int j = 0; j < numBlocks; j++) {
                // EC codewords follow. Longer blocks sit one index later, so in the example i runs
                // from 15 to 32, and blocks 2 and 3 fill indices 16 to 33.
                result[j].codewords[j < longerStartAt ? i : i + 1] = rawCodewords[offset++];
            }
        }
        return result;
    }
}
