package app.printer;

/**
 * Base of the RSS readers: counter buffers and the finder pattern and module count rules.
 */
public abstract class AbstractRssReader extends LinearBarcodeReader {

    private static final int MAX_AVG_VARIANCE = (int) (256 * 0.2f);
    private static final int MAX_INDIVIDUAL_VARIANCE = (int) (256 * 0.45f);
    private static final float MIN_FINDER_PATTERN_RATIO = 9.5f / 12.0f;
    private static final float MAX_FINDER_PATTERN_RATIO = 12.5f / 14.0f;

    final int[] finderCounters = new int[4];
    final int[] dataCounters = new int[8];
    final float[] oddRoundingErrors = new float[4];
    final float[] evenRoundingErrors = new float[4];
    final int[] oddCounts = new int[4];
    final int[] evenCounts = new int[4];

    /** @return the index of the finder pattern the counters match */
    static int parseFinderValue(int[] counters, int[][] finderPatterns) throws NotFoundException {
        for (int value = 0; value < finderPatterns.length; value++) {
            if (patternMatchVariance(counters, finderPatterns[value], MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
                return value;
            }
        }
        throw NotFoundException.create();
    }

    static int count(int[] array) {
        int count = 0;
        for (int a : array) {
            count += a;
        }
        return count;
    }

    /** Widens the element that was rounded down the most. */
    static void increment(int[] array, float[] errors) {
        int index = 0;
        for (int i = 1; i < array.length; i++) {
            if (errors[i] > errors[index]) {
                index = i;
            }
        }
        array[index]++;
    }

    /** Narrows the element that was rounded up the most. */
    static void decrement(int[] array, float[] errors) {
        int index = 0;
        for (int i = 1; i < array.length; i++) {
            if (errors[i] < errors[index]) {
                index = i;
            }
        }
        array[index]--;
    }

    /** True when the first two of four runs take their share of a finder pattern and no run is ten times another. */
    static boolean isFinderPattern(int[] counters) {
        int firstTwoSum = counters[0] + counters[1];
        int sum = firstTwoSum + counters[2] + counters[3];
        float ratio = firstTwoSum / (float) sum;
        if (ratio >= MIN_FINDER_PATTERN_RATIO && ratio <= MAX_FINDER_PATTERN_RATIO) {
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (int counter : counters) {
                max = Math.max(max, counter);
                min = Math.min(min, counter);
            }
            return max < 10 * min;
        }
        return false;
    }
}
