/*
 * Picks a thumbnail size from a fixed, descending list of sizes. It first finds the largest size
 * whose bitmap can actually be allocated, steps one size smaller, then takes the smallest size at
 * or below that bound whose scaled width still reaches the image width. Pixel dimensions for each
 * size come from PaperSizes.scaledWidth and scaledHeight.
 */
package app.printer;

import android.graphics.Bitmap;

final public class ThumbnailSizer {

    /**
     * The sizes must stay in descending order, because both loops rely on a higher index meaning a
     * smaller size.
     */
    public static final int[] THUMBNAIL_SIZES = { 300, 200, 160, 96, 72 };

    public static int pickThumbnailSize(int paperSize, int imageWidth) {
        final Runtime runtime = Runtime.getRuntime();
        final long usedMemInMB = runtime.totalMemory() / 1048576L;
        final long maxHeapSizeInMB = runtime.maxMemory() / 1048576L;
        final long availHeapSizeInMB = runtime.freeMemory() / 1048576L;
        // Defaults to the smallest size, 72, when no size passes the probe.
        int sizeIndex = THUMBNAIL_SIZES.length - 1;
        for (int i = 0; i < THUMBNAIL_SIZES.length; i++) {
            final int size = THUMBNAIL_SIZES[i];
            final int sw = PaperSizes.scaledWidth(paperSize, size);
            final int sh = PaperSizes.scaledHeight(paperSize, size);
            // Four bytes per ARGB_8888 pixel, counted in whole megabytes rounded down.
            final long imageSizeInMB = sw * sh * 4 / 1048576L;
            // The headroom is the maximum heap minus the heap allocated so far plus that heap's
            // free part.
            if (imageSizeInMB < maxHeapSizeInMB - usedMemInMB + availHeapSizeInMB) {
                boolean found = false;
                try {
                    // Allocating and recycling a real bitmap proves the size fits; an
                    // OutOfMemoryError just moves the probe on to the next smaller size.
                    final Bitmap image = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
                    image.recycle();
                    found = true;
                } catch (OutOfMemoryError e) { }
                if (found == true) {
                    sizeIndex = i;
                    break;
                }
            }
        }
        // For example, a first fit at 300 (index 0) becomes index 1, which is 200.
        if (sizeIndex < THUMBNAIL_SIZES.length - 1) {
            // propose a smaller size
            sizeIndex++;
        }
        // Searches from the smallest size up to the bound, so the result is never larger than the
        // bound. With a bound of 200, the result is 72 if its scaled width is at least imageWidth;
        // if none of 72, 96, 160 or 200 reaches imageWidth, the result is 200.
        for (int i = THUMBNAIL_SIZES.length - 1; i >= sizeIndex; i--) {
            final int size = THUMBNAIL_SIZES[i];
            final int sw = PaperSizes.scaledWidth(paperSize, size);
            if (sw >= imageWidth) {
                sizeIndex = i;
                break;
            }
        }
        final int sizeOfThumbnail = THUMBNAIL_SIZES[sizeIndex];
        return sizeOfThumbnail;
    }
}
