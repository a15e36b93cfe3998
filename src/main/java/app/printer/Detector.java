/*
 * Connects the app's own matrix and point types to the ZXing library for two jobs.
 * processFinderPatternInfo converts the three finder centres and estimates the module size and the
 * side length. It then searches for the bottom-right alignment pattern in widening windows, fits a
 * perspective transform to the points found, and samples a dimension × dimension grid. detect
 * builds the LazyValue's matrix once and lets the library find PDF417 codes in it. Library
 * exceptions are rethrown as the app's NotFoundException or SingletonFragmentBase, and library
 * points are copied into the app's ResultPoint.
 */
package app.printer;

import java.util.ArrayList;

/**
 * Samples a located code into a bit matrix. For QR codes {@link QrReader} finds the three finder
 * patterns and {@link #processFinderPatternInfo} samples the grid between them (aligned on the
 * alignment pattern where the version has one); {@link #detect(LazyValue)} locates PDF417 codes.
 * Module size estimation, the alignment pattern search, the perspective transform, the grid
 * sampling and the PDF417 search are done by the served barcode library.
 */
public final class Detector {

    final BitMatrix image;
    EventListener resultPointCallback;

    public Detector(BitMatrix image) {
        this.image = image;
    }

    DetectionResult processFinderPatternInfo(FinderPatternInfo info)
            throws NotFoundException, SingletonFragmentBase {
        com.google.zxing.common.BitMatrix matrix = image.toLibrary();
        Sampler sampler = new Sampler(matrix);
        com.google.zxing.ResultPoint topLeft = toLibrary(info.topLeft);
        com.google.zxing.ResultPoint topRight = toLibrary(info.topRight);
        com.google.zxing.ResultPoint bottomLeft = toLibrary(info.bottomLeft);

        // An estimate under one pixel per module is treated as not found.
        float moduleSize = sampler.moduleSize(topLeft, topRight, bottomLeft);
        if (moduleSize < 1.0f) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Module counts between the centres, plus 7 for the two half finder patterns; a QR
        // dimension is 1 mod 4.
        int dimension = (Math.round(com.google.zxing.ResultPoint.distance(topLeft, topRight) / moduleSize)
                + Math.round(com.google.zxing.ResultPoint.distance(topLeft, bottomLeft) / moduleSize)) / 2 + 7;
        // Each finder centre lies 3.5 modules in from its corner, so the distances in modules are
        // 7 less than the side; e.g. 24 and 26 average to 25, giving 32, and 32 & 3 == 0 rounds up
        // to 33. A remainder of 3 is rejected, not rounded.
        switch (dimension & 0x03) {
            case 0:
                dimension++;
                break;
            case 2:
                dimension--;
                break;
            case 3:
                throw NotFoundException.getNotFoundInstance();
            default:
                break;
        }
        com.google.zxing.qrcode.decoder.Version version;
        try {
            // The library's FormatException for a size that has no version becomes the app's
            // format failure.
            version = com.google.zxing.qrcode.decoder.Version.getProvisionalVersionForDimension(dimension);
        } catch (com.google.zxing.FormatException e) {
            throw SingletonFragmentBase.getInstance();
        }

        // The fourth corner completes the parallelogram: top right plus bottom left minus top
        // left.
        float bottomRightX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
        float bottomRightY = topRight.getY() - topLeft.getY() + bottomLeft.getY();
        com.google.zxing.ResultPoint alignment = null;
        if (version.getAlignmentPatternCenters().length > 0) {
            // The bottom-right alignment pattern sits 3 modules in from the fourth corner.
            float correction = 1.0f - 3.0f / (version.getDimensionForVersion() - 7);
            // For version side 25, correction is 1 − 3/18 ≈ 0.833, so the search centre lies that
            // fraction of the way from the top-left centre to the fourth corner.
            int x = (int) (topLeft.getX() + correction * (bottomRightX - topLeft.getX()));
            int y = (int) (topLeft.getY() + correction * (bottomRightY - topLeft.getY()));
            // The allowance grows through 4, 8 and 16 and stops at the first hit; if none is
            // found, sampling goes on with the fourth corner in place of an alignment point.
            for (int allowance = 4; allowance <= 16 && alignment == null; allowance <<= 1) {
                alignment = sampler.alignment(moduleSize, x, y, allowance);
            }
        }

        // In module space the finder centres sit at (3.5,3.5), (d−3.5,3.5) and (3.5,d−3.5); the
        // alignment centre, when one is found, sits three modules further in, at d−6.5 both ways.
        float dimMinusThree = dimension - 3.5f;
        float sourceBottomRight = dimMinusThree;
        if (alignment != null) {
            bottomRightX = alignment.getX();
            bottomRightY = alignment.getY();
            sourceBottomRight = dimMinusThree - 3.0f;
        }
        com.google.zxing.common.PerspectiveTransform transform =
                com.google.zxing.common.PerspectiveTransform.quadrilateralToQuadrilateral(
                        3.5f, 3.5f, dimMinusThree, 3.5f, sourceBottomRight, sourceBottomRight, 3.5f, dimMinusThree,
                        topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(),
                        bottomRightX, bottomRightY, bottomLeft.getX(), bottomLeft.getY());
        BitMatrix bits;
        try {
            // A NotFoundException from the library's grid sampling becomes the app's not-found
            // exception.
            bits = BitMatrix.fromLibrary(com.google.zxing.common.GridSampler.getInstance()
                    .sampleGrid(matrix, dimension, dimension, transform));
        } catch (com.google.zxing.NotFoundException e) {
            throw NotFoundException.getNotFoundInstance();
        }
        // The points keep the order bottom left, top left, top right, with the alignment centre
        // last when it was found; only the alignment point is reported to the callback here.
        ResultPoint[] points;
        if (alignment == null) {
            points = new ResultPoint[] {info.bottomLeft, info.topLeft, info.topRight};
        } else {
            ResultPoint found = new ResultPoint(alignment.getX(), alignment.getY());
            if (resultPointCallback != null) {
                resultPointCallback.onEvent(found);
            }
            points = new ResultPoint[] {info.bottomLeft, info.topLeft, info.topRight, found};
        }
        return new DetectionResult(bits, points);
    }

    /**
     * Locates PDF417 codes in the image (upright, turned or upside down).
     *
     * @return the matrix searched and, per code found, its eight corner and row indicator points
     */
    static PrinterRecordRows detect(LazyValue image) throws NotFoundException {
        // The matrix is built on first use and stored in the LazyValue, so later readers of the
        // same image reuse it.
        if (image.value == null) {
            image.value = image.source.createMatrix();
        }
        com.google.zxing.pdf417.detector.PDF417DetectorResult found;
        try {
            // The hints argument is null, and false asks the library for a single code rather than
            // every code in the image.
            found = com.google.zxing.pdf417.detector.Detector.detect(new com.google.zxing.BinaryBitmap(
                    new MatrixBinarizer(image.value.toLibrary())), null, false);
        } catch (com.google.zxing.NotFoundException e) {
            throw NotFoundException.create();
        }
        ArrayList<ResultPoint[]> rows = new ArrayList<>();
        for (com.google.zxing.ResultPoint[] points : found.getPoints()) {
            ResultPoint[] own = new ResultPoint[points.length];
            for (int i = 0; i < points.length; i++) {
                // Corners the library left null stay null in the copy.
                own[i] = points[i] == null ? null : new ResultPoint(points[i].getX(), points[i].getY());
            }
            rows.add(own);
        }
        return new PrinterRecordRows(BitMatrix.fromLibrary(found.getBits()), rows);
    }

    private static com.google.zxing.ResultPoint toLibrary(ResultPoint point) {
        return new com.google.zxing.ResultPoint(point.x, point.y);
    }

    /** Opens the served library's module size estimate and alignment pattern search. */
    private static final class Sampler extends com.google.zxing.qrcode.detector.Detector {

        Sampler(com.google.zxing.common.BitMatrix image) {
            super(image);
        }

        float moduleSize(com.google.zxing.ResultPoint topLeft, com.google.zxing.ResultPoint topRight,
                com.google.zxing.ResultPoint bottomLeft) {
            return calculateModuleSize(topLeft, topRight, bottomLeft);
        }

        /**
         * A failed search returns null instead of throwing, which lets the caller's loop try the
         * next, wider allowance.
         */
        com.google.zxing.ResultPoint alignment(float moduleSize, int x, int y, float allowance) {
            try {
                return findAlignmentInRegion(moduleSize, x, y, allowance);
            } catch (com.google.zxing.NotFoundException e) {
                return null;
            }
        }
    }

    /** Hands an already binarized matrix to the served library. */
    private static final class MatrixBinarizer extends com.google.zxing.Binarizer {
        private final com.google.zxing.common.BitMatrix matrix;

        MatrixBinarizer(com.google.zxing.common.BitMatrix matrix) {
            // No luminance source is kept; both black-row and black-matrix requests are served
            // from the given matrix, and createBinarizer returns this same object.
            super(null);
            this.matrix = matrix;
        }

        @Override
        public com.google.zxing.common.BitArray getBlackRow(int y, com.google.zxing.common.BitArray row) {
            return matrix.getRow(y, row);
        }

        @Override
        public com.google.zxing.common.BitMatrix getBlackMatrix() {
            return matrix;
        }

        @Override
        public com.google.zxing.Binarizer createBinarizer(com.google.zxing.LuminanceSource source) {
            return this;
        }
    }
}
