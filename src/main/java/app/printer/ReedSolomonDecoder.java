package app.printer;

/**
 * Reed-Solomon error correction over a {@link GaloisField}; the correction itself is done by the
 * served barcode library's decoder on the same field.
 */
public final class ReedSolomonDecoder {

    private final com.google.zxing.common.reedsolomon.ReedSolomonDecoder decoder;

    public ReedSolomonDecoder(GaloisField field) {
        decoder = new com.google.zxing.common.reedsolomon.ReedSolomonDecoder(
                new com.google.zxing.common.reedsolomon.GenericGF(field.primitive, field.size, field.generatorBase));
    }

    /**
     * Corrects received (data followed by twoS error correction codewords) in place.
     */
    public void decode(int[] received, int twoS) throws ReedSolomonException {
        try {
            decoder.decode(received, twoS);
        } catch (com.google.zxing.common.reedsolomon.ReedSolomonException e) {
            throw new ReedSolomonException(e.getMessage());
        }
    }
}
