/*
 * Describes a region of a BitMatrix by a start pair and an end pair of points, each pair with a
 * lower and an upper point, plus the integer box around them. normalize rebuilds an absent side on
 * column 0 or on the last column at the other side's heights, then recomputes minX, maxX, minY and
 * maxY. withInsets stretches one side vertically within the grid and returns new bounds built from
 * the stretched points.
 */
package app.printer;

final class TileBounds {
    ResultPoint lowerEnd;
    int maxX;
    int maxY;
    /**
     * minX, maxX, minY and maxY come only from normalize and must be recomputed whenever a point
     * changes.
     */
    int minX;
    int minY;
    ResultPoint upperEnd;
    ResultPoint upperStart;
    BitMatrix grid;
    ResultPoint lowerStart;

    TileBounds(BitMatrix grid, ResultPoint topStart, ResultPoint bottomStart,
               ResultPoint topEnd, ResultPoint bottomEnd) throws NotFoundException {
        // Accepted only if at least one pair, topStart with bottomStart or topEnd with bottomEnd,
        // is complete, and every given top point has its bottom partner. Any other mix throws
        // NotFoundException. topStart is stored as lowerStart and bottomStart as upperStart.
        if (!((topStart == null && topEnd == null)
                || (bottomStart == null && bottomEnd == null)
                || (topStart != null && bottomStart == null)
                || (topEnd != null && bottomEnd == null))) {
            this.grid = grid;
            this.lowerStart = topStart;
            this.upperStart = bottomStart;
            this.lowerEnd = topEnd;
            this.upperEnd = bottomEnd;
            normalize();
            return;
        }
        throw NotFoundException.create();
    }

    /**
     * Shares the other bounds' grid and point objects and recomputes the box from them.
     */
    TileBounds(TileBounds old) {
        this.grid = old.grid;
        this.lowerStart = old.lowerStart;
        this.upperStart = old.upperStart;
        this.lowerEnd = old.lowerEnd;
        this.upperEnd = old.upperEnd;
        normalize();
    }

    final TileBounds withInsets(int leftInset, int rightInset, boolean isAbove)
            throws NotFoundException {
        ResultPoint newLowerStart = lowerStart;
        ResultPoint newUpperStart = upperStart;
        ResultPoint newLowerEnd = lowerEnd;
        ResultPoint newUpperEnd = upperEnd;
        // A positive leftInset moves the chosen side's lower point up toward row 0, clamped at 0,
        // keeping its x. isAbove picks the start side; otherwise the end side is used.
        if (leftInset > 0) {
            ResultPoint newVertInset = isAbove ? lowerStart : lowerEnd;
            int newBound = (int) newVertInset.y - leftInset;
            if (newBound < 0) {
                newBound = 0;
            }
            newVertInset = new ResultPoint(newVertInset.x, newBound);
            if (isAbove) {
                newLowerStart = newVertInset;
            } else {
                newLowerEnd = newVertInset;
            }
        }
        if (rightInset > 0) {
            ResultPoint vertInset2 = isAbove ? upperStart : upperEnd;
            int newBound = (int) vertInset2.y + rightInset;
            // Clamped to the last row: with height 50, a y of 45 and a rightInset of 10 give 55,
            // which is stored as 49.
            if (newBound >= grid.height) {
                newBound = grid.height - 1;
            }
            vertInset2 = new ResultPoint(vertInset2.x, newBound);
            if (isAbove) {
                newUpperStart = vertInset2;
            } else {
                newUpperEnd = vertInset2;
            }
        }
        normalize();
        // After normalize all four points are non-null, so the constructor check passes and the
        // new bounds computes its own box.
        return new TileBounds(grid, newLowerStart, newUpperStart, newLowerEnd,
                newUpperEnd);
    }

    private void normalize() {
        // Reached with at most one side absent, since the constructor requires a complete pair. A
        // missing start side goes to x 0, a missing end side to x width - 1.
        if (this.lowerStart == null) {
            this.lowerStart = new ResultPoint(0.0f, this.lowerEnd.y);
            this.upperStart = new ResultPoint(0.0f, this.upperEnd.y);
        } else if (this.lowerEnd == null) {
            this.lowerEnd = new ResultPoint(this.grid.width - 1,
                    this.lowerStart.y);
            this.upperEnd = new ResultPoint(this.grid.width - 1,
                    this.upperStart.y);
        }
        // Worked case: width 100, lowerStart (10,5), upperStart (12,40) and no end side. The ends
        // become (99,5) and (99,40), giving minX 10, maxX 99, minY 5 and maxY 40. The casts
        // truncate fractional coordinates.
        this.minX = (int) Math.min(this.lowerStart.x, this.upperStart.x);
        this.maxX = (int) Math.max(this.lowerEnd.x, this.upperEnd.x);
        this.minY = (int) Math.min(this.lowerStart.y, this.lowerEnd.y);
        this.maxY = (int) Math.max(this.upperStart.y, this.upperEnd.y);
    }
}
