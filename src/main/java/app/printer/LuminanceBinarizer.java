package app.printer;

/**
 * Turns the luminance of an {@link ImageSource} into black and white bits.
 */
public abstract class LuminanceBinarizer {

    public final ImageSource source;

    protected LuminanceBinarizer(ImageSource source) {
        this.source = source;
    }

    /** The whole image as bits, for two-dimensional codes. */
    public abstract BitMatrix binarize() throws NotFoundException;

    /** One row as bits, for one-dimensional codes; row is reused when it is large enough. */
    public abstract BitArray binarizeRow(int y, BitArray row) throws NotFoundException;

    public final BitMatrix createMatrix() throws NotFoundException {
        return binarize();
    }

    public final BitMatrix getMatrix() throws NotFoundException {
        return binarize();
    }

    public final BitArray getBlackRow(int y, BitArray row) throws NotFoundException {
        return binarizeRow(y, row);
    }
}
