package app.printer;

/**
 * A cropped window over a one-byte-per-pixel buffer whose rows are dataWidth bytes apart.
 */
public final class CroppedLuminanceSource extends ImageSource {
    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public CroppedLuminanceSource(
            final byte[] bytes,
            final int source_width,
            final int source_height,
            final int left,
            final int top,
            final int output_width,
            final int output_height) {

        super(output_width, output_height);

        // Rejects a crop that runs past the right or bottom edge of the source.
        if (left + output_width > source_width || top + output_height > source_height) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.data = bytes;
        this.dataWidth = source_width;
        this.dataHeight = source_height;
        this.left = left;
        this.top = top;
    }

    @Override
    public final byte[] getRow(final int y, final byte[] _row) {
        if (y < 0 || y >= height) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }

        final int width = this.width;
        // The caller's buffer is reused when it is large enough. Otherwise a new row is allocated.
        final byte[] row = (_row == null || _row.length < width)
                ? new byte[width]
                : _row;
        // For example, top 10, left 5, dataWidth 640 and y 0 start the copy at index 6405.
        final int offset = (y + top) * dataWidth + left;
        System.arraycopy(data, offset, row, 0, width);
        return row;
    }

    @Override
    public final byte[] getMatrix() {
        final int width = this.width;
        final int height = this.height;

        // If the caller asks for the entire underlying image, save the copy and give them the
        // original data.
        if (width == dataWidth && height == dataHeight) {
            // The caller shares this array, so any writes change the source's own buffer.
            return data;
        }

        final int area = width * height;
        final byte[] matrix = new byte[area];
        int inputOffset = top * dataWidth + left;

        // If the width matches the full width of the underlying data, perform a single copy.
        if (width == dataWidth) {
            // Here left must be 0, since the constructor check forbids left + width > dataWidth.
            // The cropped rows are therefore contiguous.
            System.arraycopy(data, inputOffset, matrix, 0, area);
            return matrix;
        }

        // Otherwise copy one cropped row at a time.
        final byte[] yuv = data;
        for (int y = 0; y < height; y++) {
            final int outputOffset = y * width;
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
            inputOffset += dataWidth;
        }

        return matrix;
    }

    /**
     * Builds a half-size opaque ARGB preview from the top-left pixel of each 2x2 block. An odd
     * width or height drops the last column or row. For example, gray 0x80 gives 0xFF808080.
     */
    public final int[] getThumbnail() {
        final int width = this.width / 2;
        final int height = this.height / 2;
        final int area = width * height;
        final int[] pixels = new int[area];

        int inputOffset = top * dataWidth + left;

        // We need to sample 1 pixel from each 2x2 block.
        // Multiplying by 0x010101 copies the gray level into the red, green and blue bytes;
        // the alpha byte is then set to fully opaque.
        final byte[] yuv = data;

        for (int y = 0, currentRow = 0; y < height; y++, currentRow += width) {
            for (int x = 0; x < width; x++) {
                int ib = (inputOffset + (2 * x));
                int color = 0x00010101 * (yuv[ib] & 0xff);
                pixels[currentRow + x] = 0xFF000000 /* mask */ | color;
            }

            // Moves down two source rows for each output row.
            inputOffset += (dataWidth * 2);
        }

        return pixels;
    }
}
