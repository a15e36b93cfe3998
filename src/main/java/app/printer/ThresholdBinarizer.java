/*
 * Converts a luminance image into black and white bits using one global threshold taken from a
 * 32-bucket luminance histogram. binarize builds the histogram from a sample of the whole image
 * and sets a bit for each darker pixel. binarizeRow builds it from a single row and sharpens each
 * pixel against its neighbours first. Both share the reusable row buffer and the bucket array
 * through clearBuckets, so one instance should not binarize two images at the same time.
 */
package app.printer;

public class ThresholdBinarizer extends LuminanceBinarizer {
    private static final byte[] EMPTY = new byte[0];
    private byte[] luminanceRow = EMPTY;
    private final int[] buckets = new int[32];

    public ThresholdBinarizer(CroppedLuminanceSource source) {
        super(source);
    }

    @Override
    public BitMatrix binarize() throws NotFoundException {
        ImageSource source = this.source;
        int width = source.width;
        int height = source.height;
        BitMatrix result = new BitMatrix(width, height);
        clearBuckets(width);

        // sample the middle three fifths of four rows for the histogram
        for (int y = 1; y < 5; ++y) {
            byte[] threshold = source.getRow(height * y / 5, luminanceRow);
            for (int bp = width / 5; bp < (width << 2) / 5; ++bp) {
                // Each bucket covers 8 luminance levels, so a value of 200 goes to bucket 25.
                int i = (threshold[bp] & 0xff) >> 3;
                ++buckets[i];
            }
        }

        int y = findThreshold(buckets);
        byte[] grayMatrix = source.getMatrix();
        for (int y1 = 0; y1 < height; ++y1) {
            int offset = y1 * width;
            for (int x = 0; x < width; ++x) {
                int pixel = grayMatrix[offset + x] & 0xff;
                // Set bits mark dark pixels. Each matrix row is rowSize ints of 32 pixels each, so
                // x 40 lands in word 1, bit 8.
                if (pixel < y) {
                    int index = result.rowSize * y1 + (x >> 5);
                    result.bits[index] |= 1 << (x & 0x1f);
                }
            }
        }

        return result;
    }

    @Override
    public BitArray binarizeRow(int y, BitArray row) throws NotFoundException {
        ImageSource source = this.source;
        int width = source.width;
        // A null or too-short row is replaced; otherwise its bits are zeroed so earlier results do
        // not carry over.
        if (row == null || row.size < width) {
            row = new BitArray(width);
        } else {
            int i = 0;
            for (int length = row.bits.length; i < length; ++i) {
                row.bits[i] = 0;
            }
        }

        clearBuckets(width);
        byte[] luminances = source.getRow(y, luminanceRow);
        for (int x = 0; x < width; ++x) {
            int pixel = luminances[x] & 0xff;
            ++buckets[pixel >> 3];
        }

        int blackPoint = findThreshold(buckets);
        int left = luminances[0] & 0xff;
        int center = luminances[1] & 0xff;

        // The first and last pixels are never set. The filter is four times the centre minus both
        // neighbours, halved: on a flat run of 100s it yields 100, so a uniform run is compared at
        // its own level.
        for (int x = 1; x < width - 1; ++x) {
            int right = luminances[x + 1] & 0xff;
            int surround = (center << 2) - left - right;
            if (surround >> 1 < blackPoint) {
                row.bits[x / 32] |= 1 << (x & 0x1f);
            }
            left = center;
            center = right;
        }

        return row;
    }

    private void clearBuckets(int width) {
        if (luminanceRow.length < width) {
            luminanceRow = new byte[width];
        }

        for (int x = 0; x < 32; ++x) {
            buckets[x] = 0;
        }
    }

    // the black point is the deepest valley between the two strongest histogram peaks
    private static int findThreshold(int[] buckets) throws NotFoundException {
        int length = buckets.length;
        int maxBucketCount = 0;
        int start = 0;
        int end = 0;

        int maxBucket2 = 0;
        // The first peak is the tallest bucket, taking the lowest index on ties.
        for (int x = 0; x < length; ++x) {
            if (buckets[x] > maxBucket2) {
                start = x;
                maxBucket2 = buckets[x];
            }
            if (buckets[x] > maxBucketCount) {
                maxBucketCount = buckets[x];
            }
        }

        maxBucket2 = 0;

        // second peak favours buckets far from the first one
        for (int x = 0; x < length; ++x) {
            int score = x - start;
            score = buckets[x] * score * score;
            if (score > maxBucket2) {
                end = x;
                maxBucket2 = score;
            }
        }

        if (start > end) {
            int t = start;
            start = end;
            end = t;
        }

        // With 32 buckets, peaks two or fewer buckets apart mean there is no usable contrast, so
        // NotFoundException is thrown.
        if (end - start <= length >> 4) {
            throw NotFoundException.getInstance();
        } else {
            int thresholdScore = -1;
            int maxBucket = end - 1;

            for (int x = end - 1; x > start; --x) {
                int distance = x - start;
                // The valley score favours low counts far from the lower peak but still before the
                // upper one; the chosen bucket times 8 is the threshold, so bucket 16 gives 128.
                int score2 = distance * distance * (end - x) * (maxBucketCount - buckets[x]);
                if (score2 > thresholdScore) {
                    maxBucket = x;
                    thresholdScore = score2;
                }
            }

            return maxBucket << 3;
        }
    }
}
