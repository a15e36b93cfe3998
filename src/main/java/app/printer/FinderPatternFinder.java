package app.printer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Collects QR finder pattern candidates while {@link QrReader} scans the rows. A candidate run is
 * checked (vertically, horizontally and diagonally) and merged with nearby candidates by the served
 * barcode library's finder; {@link #possibleCenters} mirrors its list.
 */
final class FinderPatternFinder {

    private static final int CENTER_QUORUM = 2;

    final BitMatrix image;
    final List<FinderPattern> possibleCenters = new ArrayList<>();
    boolean hasSkipped;
    private final LibraryFinder finder;

    FinderPatternFinder(BitMatrix image, final EventListener callback) {
        this.image = image;
        this.finder = new LibraryFinder(image.toLibrary(), callback == null ? null
                : point -> callback.onEvent(new ResultPoint(point.getX(), point.getY())));
    }

    /** True when five runs are in the ratio 1:1:3:1:1 within tolerance. */
    static boolean foundPatternCross(int[] stateCount) {
        return LibraryFinder.isCross(stateCount);
    }

    /**
     * Checks the candidate whose runs end before column j of row i and adds or merges it.
     *
     * @return true when the candidate was confirmed
     */
    boolean handlePossibleCenter(int[] stateCount, int i, int j, boolean pureBarcode) {
        boolean found = finder.check(stateCount, i, j);
        possibleCenters.clear();
        for (com.google.zxing.qrcode.detector.FinderPattern p : finder.centers()) {
            possibleCenters.add(new FinderPattern(p.getX(), p.getY(), p.getEstimatedModuleSize(), p.getCount()));
        }
        return found;
    }

    /**
     * True when at least three candidates were each seen twice and their module sizes lie within
     * 5% of the total.
     */
    boolean haveMultiplyConfirmedCenters() {
        int confirmedCount = 0;
        float totalModuleSize = 0.0f;
        for (FinderPattern pattern : possibleCenters) {
            if (pattern.count >= CENTER_QUORUM) {
                confirmedCount++;
                totalModuleSize += pattern.estimatedModuleSize;
            }
        }
        if (confirmedCount < 3) {
            return false;
        }
        float average = totalModuleSize / possibleCenters.size();
        float totalDeviation = 0.0f;
        for (FinderPattern pattern : possibleCenters) {
            totalDeviation += Math.abs(pattern.estimatedModuleSize - average);
        }
        return totalDeviation <= 0.05f * totalModuleSize;
    }

    /** Sorts the module size furthest from the average first. */
    static final class FurthestFromAverageComparator implements Comparator<FinderPattern> {
        private final float average;

        FurthestFromAverageComparator(float average, byte unused) {
            this.average = average;
        }

        @Override
        public int compare(FinderPattern a, FinderPattern b) {
            return Float.compare(Math.abs(b.estimatedModuleSize - average), Math.abs(a.estimatedModuleSize - average));
        }
    }

    /** Sorts the most often seen first, then the module size closest to the average. */
    static final class CenterComparator implements Comparator<FinderPattern> {
        private final float average;

        CenterComparator(float average, byte unused) {
            this.average = average;
        }

        @Override
        public int compare(FinderPattern a, FinderPattern b) {
            if (a.count != b.count) {
                return b.count - a.count;
            }
            return Float.compare(Math.abs(a.estimatedModuleSize - average), Math.abs(b.estimatedModuleSize - average));
        }
    }

    /** Opens the served library's candidate checks. */
    private static final class LibraryFinder extends com.google.zxing.qrcode.detector.FinderPatternFinder {

        LibraryFinder(com.google.zxing.common.BitMatrix image, com.google.zxing.ResultPointCallback callback) {
            super(image, callback);
        }

        static boolean isCross(int[] stateCount) {
            return foundPatternCross(stateCount);
        }

        boolean check(int[] stateCount, int i, int j) {
            return handlePossibleCenter(stateCount, i, j);
        }

        List<com.google.zxing.qrcode.detector.FinderPattern> centers() {
            return getPossibleCenters();
        }
    }
}
