package app.printer;

import java.util.Map;

/**
 * Base of the UPC/EAN readers: finds the start guard, lets the subclass decode the digits between
 * the guards, checks the end guard, the quiet zone and the check digit, and reads a two-digit
 * supplement after the code when there is one.
 */
public abstract class OneDReader extends LinearBarcodeReader {

    private static final int MAX_AVG_VARIANCE = (int) (256 * 0.48f);
    private static final int MAX_INDIVIDUAL_VARIANCE = (int) (256 * 0.7f);

    static final int[] START_END_PATTERN = {1, 1, 1};
    static final int[] MIDDLE_PATTERN = {1, 1, 1, 1, 1};
    static final int[] EXTENSION_START_PATTERN = {1, 1, 2};

    /** Bar and space widths of the digits 0-9 in odd parity ("L"), the same widths as "R". */
    static final int[][] R_PATTERNS = {
        {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
        {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2},
    };

    /** The ten "L" patterns followed by the ten even parity ("G") patterns, the "L" ones reversed. */
    static final int[][] L_PATTERNS = new int[20][];

    /** The same twenty patterns, as the supplement reader names them. */
    static final int[][] PATTERNS = L_PATTERNS;

    static {
        for (int i = 0; i < 10; i++) {
            int[] widths = R_PATTERNS[i];
            L_PATTERNS[i] = widths;
            L_PATTERNS[i + 10] = new int[] {widths[3], widths[2], widths[1], widths[0]};
        }
    }

    private final StringBuilder decodeRowStringBuffer = new StringBuilder(20);
    private final UpcEanExtensionReader extensionReader = new UpcEanExtensionReader();

    @Override
    public ScanResult decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints)
            throws SharedInstance, SingletonFragmentBase, NotFoundException {
        return decodeRow(rowNumber, row, findStartGuardPattern(row), hints);
    }

    /**
     * Decodes the code whose start guard spans startGuardRange (start inclusive, end exclusive).
     */
    public ScanResult decodeRow(int rowNumber, BitArray row, int[] startGuardRange, Map<DecodeHintType, ?> hints)
            throws SharedInstance, SingletonFragmentBase, NotFoundException {
        EventListener callback = hints == null ? null
                : (EventListener) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        if (callback != null) {
            callback.onEvent(new ResultPoint((startGuardRange[0] + startGuardRange[1]) / 2.0f, rowNumber));
        }
        StringBuilder result = decodeRowStringBuffer;
        result.setLength(0);
        int endStart = decodeMiddle(row, startGuardRange, result);
        int[] endRange = findGuardPattern(row, endStart, false, START_END_PATTERN, new int[START_END_PATTERN.length]);
        if (callback != null) {
            callback.onEvent(new ResultPoint((endRange[0] + endRange[1]) / 2.0f, rowNumber));
        }
        // The quiet zone after the code must be as wide as the end guard.
        int end = endRange[1];
        int quietEnd = end + (end - endRange[0]);
        if (quietEnd >= row.size || !row.isRangeClear(end, quietEnd)) {
            throw NotFoundException.getNotFoundInstance();
        }
        String resultString = result.toString();
        if (resultString.length() < 8) {
            throw SingletonFragmentBase.getInstance();
        }
        if (!checkStandardUPCEANChecksum(resultString)) {
            throw SharedInstance.getInstance();
        }
        ScanResult decodeResult = new ScanResult(resultString, null, new ResultPoint[] {
            new ResultPoint((startGuardRange[1] + startGuardRange[0]) / 2.0f, rowNumber),
            new ResultPoint((endRange[1] + endRange[0]) / 2.0f, rowNumber)}, getBarcodeFormat());
        try {
            int[] extensionStart = findGuardPattern(row, endRange[1], false, EXTENSION_START_PATTERN,
                    new int[EXTENSION_START_PATTERN.length]);
            ScanResult extension = extensionReader.decodeRow(rowNumber, row, extensionStart);
            decodeResult.putMetadata(ResultMetadataType.UPC_EAN_EXTENSION, extension.text);
            decodeResult.putAllMetadata(extension.metadata);
        } catch (NotFoundException noExtension) {
            // a code without a supplement
        }
        return decodeResult;
    }

    /**
     * Decodes the digits between the start guard and the end guard into resultString.
     *
     * @return the offset where the end guard begins
     */
    protected abstract int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString)
            throws NotFoundException;

    abstract BarcodeFormat getBarcodeFormat();

    /** True when the last digit is the check digit of the others (weights 3 and 1 from the right). */
    static boolean checkStandardUPCEANChecksum(CharSequence s) {
        int sum = 0;
        for (int i = s.length() - 1; i >= 0; i--) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                return false;
            }
            sum += (s.length() - 1 - i) % 2 == 1 ? 3 * digit : digit;
        }
        return sum % 10 == 0;
    }

    static int[] findStartGuardPattern(BitArray row) throws NotFoundException {
        int[] counters = new int[START_END_PATTERN.length];
        int nextStart = 0;
        while (true) {
            int[] startRange = findGuardPattern(row, nextStart, false, START_END_PATTERN, counters);
            int start = startRange[0];
            nextStart = startRange[1];
            // A quiet zone as wide as the guard must come before it.
            int quietStart = start - (nextStart - start);
            if (quietStart >= 0 && row.isRangeClear(quietStart, start)) {
                return startRange;
            }
        }
    }

    /**
     * Finds the first run of bars and spaces from rowOffset that matches pattern.
     *
     * @param whiteFirst whether the pattern starts with a space
     * @return start (inclusive) and end (exclusive) of the pattern
     */
    static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern, int[] counters)
            throws NotFoundException {
        int patternLength = pattern.length;
        int width = row.size;
        boolean isWhite = whiteFirst;
        rowOffset = whiteFirst ? row.nextClearBit(rowOffset) : row.nextSetBit(rowOffset);
        int counterPosition = 0;
        int patternStart = rowOffset;
        java.util.Arrays.fill(counters, 0, patternLength, 0);
        for (int x = rowOffset; x < width; x++) {
            if (row.get(x) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    if (patternMatchVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
                        return new int[] {patternStart, x};
                    }
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Reads the four runs from rowOffset into counters and returns the index of the closest of
     * patterns.
     */
    static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns) throws NotFoundException {
        recordPattern(row, rowOffset, counters);
        int bestVariance = MAX_AVG_VARIANCE;
        int bestMatch = -1;
        for (int i = 0; i < patterns.length; i++) {
            int variance = patternMatchVariance(counters, patterns[i], MAX_INDIVIDUAL_VARIANCE);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = i;
            }
        }
        if (bestMatch < 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return bestMatch;
    }
}
