package app.printer;

/**
 * A finder pattern. For QR codes: the centre of one of the three corner squares with its module
 * size and how often it was seen. For RSS codes: the pattern's value, its start and end in the
 * row, and its two end points.
 */
public final class FinderPattern extends ResultPoint {

    final float estimatedModuleSize;
    final int count;

    final int value;
    final int[] startEnd;
    final ResultPoint[] resultPoints;

    FinderPattern(float x, float y, float estimatedModuleSize, int count) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
        this.value = 0;
        this.startEnd = null;
        this.resultPoints = null;
    }

    FinderPattern(int value, int[] startEnd, int start, int end, int rowNumber) {
        super((start + end) / 2.0f, rowNumber);
        this.estimatedModuleSize = 0.0f;
        this.count = 0;
        this.value = value;
        this.startEnd = startEnd;
        this.resultPoints = new ResultPoint[] {new ResultPoint(start, rowNumber), new ResultPoint(end, rowNumber)};
    }

    @Override
    public boolean equals(Object o) {
        if (startEnd == null) {
            return this == o;
        }
        return o instanceof FinderPattern && ((FinderPattern) o).value == value;
    }

    @Override
    public int hashCode() {
        return startEnd == null ? super.hashCode() : value;
    }
}
