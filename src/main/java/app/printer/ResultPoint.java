package app.printer;

/**
 * A point of interest in a scanned image, such as a finder pattern centre or a barcode end.
 */
public class ResultPoint {

    public final float x;
    public final float y;

    public ResultPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    /**
     * Orders three finder patterns as bottom-left, top-left, top-right: the top-left one lies
     * opposite the longest side, and the turn from bottom-left over top-left to top-right is
     * clockwise in image coordinates.
     */
    public static void orderBestPatterns(ResultPoint[] patterns) {
        float zeroOne = distance(patterns[0], patterns[1]);
        float oneTwo = distance(patterns[1], patterns[2]);
        float zeroTwo = distance(patterns[0], patterns[2]);
        ResultPoint a;
        ResultPoint b;
        ResultPoint c;
        if (oneTwo >= zeroOne && oneTwo >= zeroTwo) {
            b = patterns[0];
            a = patterns[1];
            c = patterns[2];
        } else if (zeroTwo >= oneTwo && zeroTwo >= zeroOne) {
            b = patterns[1];
            a = patterns[0];
            c = patterns[2];
        } else {
            b = patterns[2];
            a = patterns[0];
            c = patterns[1];
        }
        if ((c.x - b.x) * (a.y - b.y) - (c.y - b.y) * (a.x - b.x) < 0.0f) {
            ResultPoint t = a;
            a = c;
            c = t;
        }
        patterns[0] = a;
        patterns[1] = b;
        patterns[2] = c;
    }

    static float distance(ResultPoint a, ResultPoint b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public String toString() {
        return "(" + x + ',' + y + ')';
    }
}
