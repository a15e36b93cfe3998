package app.printer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public abstract class LinearBarcodeReader
        implements BarcodeReader
{
    // Fixed-point shift used by patternMatchVariance
    private static final int INTEGER_MATH_SHIFT = 8;

    public abstract ScanResult decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints)
            throws SharedInstance, SingletonFragmentBase, NotFoundException;

    @Override
    public ScanResult decode(LazyValue lazyValue, Map<DecodeHintType, ?> hints)
            throws SingletonFragmentBase, NotFoundException
    {
        try
        {
            return doDecode(lazyValue, hints);
        }
        catch (NotFoundException nfe)
        {
            if (hints != null)
            {
                hints.containsKey(DecodeHintType.TRY_HARDER);
            }
            throw nfe;
        }
    }

    @Override
    public void reset()
    {
        // do nothing
    }

    private ScanResult doDecode(LazyValue image, Map<DecodeHintType, ?> hints)
            throws NotFoundException
    {
        int width = image.source.source.width;
        int height = image.source.source.height;
        BitArray row = new BitArray(width);

        // Rows are scanned from the middle outward. x = 0 is the middle, x = 1 is middle -
        // rowStep, x = 2 is middle + rowStep, x = 3 is middle - 2 * rowStep, and so on.
        int middle = height >> 1;
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        // For a height of 480 the step is 15 rows (480 >> 5), or 1 row with TRY_HARDER (480 >> 8).
        // For images shorter than 32 rows the shift gives 0, which the max raises to 1.
        int rowStep = Math.max(1, height >> (tryHarder ? 8 : 5));
        int maxLines;
        if (tryHarder)
        {
            maxLines = height; // Look at the whole image, not just the center
        }
        else
        {
            maxLines = 15; // 15 rows spaced 1/32 apart is roughly the middle half of the image
        }

        for (int x = 0; x < maxLines; x++)
        {

            // Scanning from the middle out. Determine which row we're looking at next:
            int rowStepsAboveOrBelow = (x + 1) >> 1;
            boolean isAbove = (x & 0x01) == 0; // i.e. is x even?
            int rowNumber = middle + rowStep * (isAbove ? rowStepsAboveOrBelow : -rowStepsAboveOrBelow);
            if (rowNumber < 0 || rowNumber >= height)
            {
                // Oops, if we run off the top or bottom, stop
                break;
            }

            // Estimate black point for this row and load it:
            try
            {
                // The returned array is kept, as it may differ from the one passed in.
                row = image.source.getBlackRow(rowNumber, row);
            }
            catch (NotFoundException ignored)
            {
                // A row whose black point cannot be estimated is skipped, not treated as failure.
                continue;
            }

            // While we have the image data in a BitArray, it's fairly cheap to reverse it in place to
            // handle decoding upside down barcodes.
            for (int attempt = 0; attempt < 2; attempt++)
            {
                if (attempt == 1)
                { // trying again?
                    row.reverse(); // reverse the row and continue
                    // This means we will only ever draw result points *once* in the life of this method
                    // since we want to avoid drawing the wrong points after flipping the row, and,
                    // don't want to clutter with noise from every single row scan -- just the scans
                    // that start on the center line.
                    if (hints != null && hints.containsKey(DecodeHintType.NEED_RESULT_POINT_CALLBACK))
                    {
                        // The caller's hints are copied, never modified. Because hints is
                        // reassigned, every later row also runs without the callback.
                        Map<DecodeHintType, Object> newHints = new EnumMap<>(DecodeHintType.class);
                        newHints.putAll(hints);
                        newHints.remove(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
                        hints = newHints;
                    }
                }
                try
                {
                    // Look for a barcode
                    ScanResult result = decodeRow(rowNumber, row, hints);
                    // We found our barcode
                    if (attempt == 1)
                    {
                        // But it was upside down, so note that
                        result.putMetadata(ResultMetadataType.ORIENTATION, 180);
                        // And remember to flip the result points horizontally.
                        ResultPoint[] points = result.resultPoints;
                        if (points != null)
                        {
                            // The points are mirrored across the row. With width 100, x = 10
                            // becomes 89. Only the first two points are flipped.
                            points[0] = new ResultPoint(width - points[0].x - 1.0F, points[0].y);
                            points[1] = new ResultPoint(width - points[1].x - 1.0F, points[1].y);
                        }
                    }
                    return result;
                }
                catch (BaseSingleton re)
                {
                    // continue -- just couldn't decode this row
                }
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Records the size of successive runs of white and black pixels in a row, starting at a given point.
     * The values are recorded in the given array, and the number of runs recorded is equal to the size
     * of the array. If the row starts on a white pixel at the given start point, then the first count
     * recorded is the run of white pixels starting from that point; likewise it is the count of a run
     * of black pixels if the row begin on a black pixels at that point.
     *
     * @param row row to count from
     * @param start offset into row to start at
     * @param counters array into which to record counts
     * @throws NotFoundException if counters cannot be filled entirely from row before running out
     *  of pixels
     */
    public static void recordPattern(BitArray row, int start, int[] counters)
            throws NotFoundException
    {
        int numCounters = counters.length;
        // The counters are cleared first because the loop only increments them.
        Arrays.fill(counters, 0, numCounters, 0);
        int end = row.size;
        if (start >= end)
        {
            throw NotFoundException.getNotFoundInstance();
        }
        // A set bit is black. Pixel i lives in word i / 32 at bit i & 31, e.g. pixel 37 is word 1,
        // bit 5.
        boolean isWhite = (row.bits[start / 32] & (1 << (start & 0x1f))) == 0;
        int counterPosition = 0;
        int i = start;
        while (i < end)
        {
            if (((row.bits[i / 32] & (1 << (i & 0x1f))) != 0) ^ isWhite)
            { // that is, exactly one is true
                counters[counterPosition]++;
            }
            else
            {
                counterPosition++;
                // The pixel that starts one run past the last counter ends the scan, without being
                // counted.
                if (counterPosition == numCounters)
                {
                    break;
                }
                else
                {
                    counters[counterPosition] = 1;
                    isWhite = !isWhite;
                }
            }
            i++;
        }
        // If we read fully the last section of pixels and filled up our counters -- or filled
        // the last counter but ran off the side of the image, OK. Otherwise, a problem.
        if (!(counterPosition == numCounters || counterPosition == numCounters - 1 && i == end))
        {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * @see #recordPattern(BitArray, int, int[])
     */
    public static void recordPatternInReverse(BitArray row, int start, int[] counters)
            throws NotFoundException
    {
        // This could be more efficient I guess
        int numTransitionsLeft = counters.length;
        boolean last = (row.bits[start / 32] & (1 << (start & 0x1f))) != 0;
        // The walk goes left until counters.length + 1 colour changes have been crossed. Then
        // start + 1 is the first pixel of the counters.length runs just before the run that holds
        // the original start.
        while (start > 0 && numTransitionsLeft >= 0)
        {
            --start;
            if (((row.bits[start / 32] & (1 << (start & 0x1f))) != 0) != last)
            {
                numTransitionsLeft--;
                last = !last;
            }
        }
        // Reaching pixel 0 before enough changes have been found means the runs do not fit, so the
        // method fails.
        if (numTransitionsLeft >= 0)
        {
            throw NotFoundException.getNotFoundInstance();
        }
        recordPattern(row, start + 1, counters);
    }

    /**
     * Determines how closely a set of observed counts of runs of black/white values matches a given
     * target pattern. This is reported as the ratio of the total variance from the expected pattern
     * proportions across all pattern elements, to the length of the pattern.
     *
     * @param counters observed counters
     * @param pattern expected pattern
     * @param maxIndividualVariance The most any counter can differ before we give up
     * @return ratio of total variance between counters and pattern compared to total pattern size,
     *  where the ratio has been multiplied by 256. So, 0 means no variance (perfect match); 256 means
     *  the total variance between counters and patterns equals the pattern length, higher values mean
     *  even more variance
     */
    public static int patternMatchVariance(int[] counters, int[] pattern, int maxIndividualVariance)
    {
        int numCounters = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < numCounters; i++)
        {
            total += counters[i];
            // pattern must have at least as many entries as counters.
            patternLength += pattern[i];
        }
        if (total < patternLength)
        {
            // If we don't even have one pixel per unit of bar width, assume this is too small
            // to reliably match, so fail:
            return Integer.MAX_VALUE;
        }
        // We're going to fake floating-point math in integers. We just need to use more bits.
        // Scale up patternLength so that intermediate values below like scaledCounter will have
        // more "significant digits".
        int unitBarWidth = (total << INTEGER_MATH_SHIFT) / patternLength;
        // maxIndividualVariance is given per unit bar in 1/256 steps. It is converted here to the
        // scale of the scaled counters, e.g. 204 * 512 >> 8 = 408.
        maxIndividualVariance = (maxIndividualVariance * unitBarWidth) >> INTEGER_MATH_SHIFT;

        int totalVariance = 0;
        for (int x = 0; x < numCounters; x++)
        {
            // The scaled counters stay within int only while a counter is below 2^23.
            int counter = counters[x] << INTEGER_MATH_SHIFT;
            int scaledPattern = pattern[x] * unitBarWidth;
            int variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance)
            {
                return Integer.MAX_VALUE;
            }
            totalVariance += variance;
        }
        // For the perfect match {2,4,2} against {1,2,1}, every variance is 0, so the result is 0.
        return totalVariance / total;
    }
}
