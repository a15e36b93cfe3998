/*
 * Checks that a mask reference lies between 0 and 7 and removes that mask from a sampled QR
 * matrix. It flips each module in the top-left dimension × dimension square whose row i and column
 * j satisfy the reference's formula.
 */
package app.printer;

/**
 * One of the eight QR data masks; unmasking flips every module whose row i and column j fit the
 * mask's rule.
 */
final class DataMask {

    private final int reference;

    private DataMask(int reference) {
        this.reference = reference;
    }

    static DataMask forReference(int reference) {
        if (reference < 0 || reference > 7) {
            throw new IllegalArgumentException();
        }
        return new DataMask(reference);
    }

    void unmaskBitMatrix(BitMatrix bits, int dimension) {
        for (int i = 0; i < dimension; i++) {
            for (int j = 0; j < dimension; j++) {
                if (isMasked(i, j)) {
                    // isMasked takes row then column while flip takes x then y, so the arguments
                    // are swapped here; unmasking the same square twice restores the matrix.
                    bits.flip(j, i);
                }
            }
        }
    }

    private boolean isMasked(int i, int j) {
        switch (reference) {
            case 0:
                return ((i + j) & 0x01) == 0;
            case 1:
                return (i & 0x01) == 0;
            case 2:
                return j % 3 == 0;
            case 3:
                return (i + j) % 3 == 0;
            case 4:
                return (((i / 2) + (j / 3)) & 0x01) == 0;
            case 5:
                return (i * j) % 6 == 0;
            case 6:
                return (i * j) % 6 < 3;
            default:
                // Only reference 7 reaches this branch, since forReference rejects every other
                // value.
                return ((i + j + ((i * j) % 3)) & 0x01) == 0;
        }
    }
}
