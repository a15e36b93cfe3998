package app.printer;

/**
 * Greyscale luminance of an image, one byte per pixel (0 black, 255 white).
 */
public abstract class ImageSource {

    public final int width;
    public final int height;

    protected ImageSource(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** One row of luminance; row is reused when it is large enough. */
    public abstract byte[] getRow(int y, byte[] row);

    /** All rows, width bytes each. */
    public abstract byte[] getMatrix();
}
