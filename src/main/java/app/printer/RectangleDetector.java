package app.printer;

import android.util.FloatMath;

/**
 * <p>
 * Detects a candidate rectangular region within an image. It
 * starts around the center of the image, increases the size of the candidate
 * region until it finds a white rectangular region. By keeping track of the
 * last black points it encountered, it determines the corners of the region.
 * </p>
 *
 */
public final class RectangleDetector {

	private final BitMatrix image;
	private final int left;
	private final int right;
	private final int top;
	private final int bottom;
	private final int width;
	private final int height;

	/**
	 * @param image
	 *            single black/white image to search for rectangle
	 * @throws NotFoundException
	 *             if image size is less than 10 x 10 pixels
	 */
	public RectangleDetector(BitMatrix image) throws NotFoundException {
		// Starts from a 10-pixel box at the centre. For a 100 x 80 image the box spans x 45 to 55
		// and y 35 to 45.
		this(image, 10, image.width / 2, image.height / 2);
	}

	/**
	 *
	 * @param image
	 *            single black/white image to search for rectangle
	 * @param initSize
	 *            initial size of search area around center
	 * @param x
	 *            x position of search center
	 * @param y
	 *            y position of search center
	 * @throws NotFoundException
	 *             if image size is less than initSize
	 */
	public RectangleDetector(BitMatrix image, int initSize, int x, int y)
			throws NotFoundException {
		this.image = image;
		height = image.height;
		width = image.width;
		// halfsize rounds down, so initSize 10 and 11 both give an 11-pixel box, inclusive of both
		// borders.
		int halfsize = initSize / 2;
		left = x - halfsize;
		right = x + halfsize;
		top = y - halfsize;
		bottom = y + halfsize;

		// Every starting border must lie inside the image, because borders are tested before any
		// growth.
		if (top < 0 || left < 0 || bottom >= height || right >= width) {
			throw NotFoundException.getInstance();
		}
	}

	/**
	 * <p>
	 * Detects a rectangular region of black and white -- mostly black -- with a
	 * region of mostly white, in an image.
	 * </p>
	 *
	 * @return {@link ResultPoint}[] describing the corners of the rectangular
	 *         region
	 * @throws NotFoundException
	 *             if no rectangle can be found
	 */
	public ResultPoint[] detect() throws NotFoundException {

		int left = this.left;
		int right = this.right;
		int top = this.top;
		int bottom = this.bottom;

		boolean sizeExceeded = false;
		boolean blackOnBorder = true;
		boolean success = false;

		boolean blackRight = false;
		boolean blackBottom = false;
		boolean blackLeft = false;
		boolean blackTop = false;

		// Each pass pushes right, bottom, left, then top outward. Passes repeat while any border
		// still met black.
		while (blackOnBorder) {
			blackOnBorder = false;
			boolean rightBorderNotWhite = true;
			// Push the right border out until it is white again
			while ((rightBorderNotWhite || !blackRight) && right < width) {
				rightBorderNotWhite = hasBlackPixel(top, bottom, right, false);
				if (rightBorderNotWhite) {
					right++;
					blackOnBorder = true;
					blackRight = true;
				} else {
					if (!blackRight) {
						right++;
					}
				}
			}

			// Reaching the image edge means the black area is not enclosed by white, so the search
			// gives up.
			if (right >= width) {
				sizeExceeded = true;
				break;
			}
			boolean bottomBorderNotWhite = true;
			// Push the bottom border down until it is white again
			while ((bottomBorderNotWhite || !blackBottom) && bottom < height) {
				bottomBorderNotWhite = hasBlackPixel(left, right, bottom, true);
				if (bottomBorderNotWhite) {
					bottom++;
					blackOnBorder = true;
					blackBottom = true;
				} else {
					if (!blackBottom) {
						bottom++;
					}
				}
			}

			if (bottom >= height) {
				sizeExceeded = true;
				break;
			}
			boolean leftBorderNotWhite = true;
			// Push the left border out until it is white again
			while ((leftBorderNotWhite || !blackLeft) && left >= 0) {
				leftBorderNotWhite = hasBlackPixel(top, bottom, left, false);
				if (leftBorderNotWhite) {
					left--;
					blackOnBorder = true;
					blackLeft = true;
				} else {
					if (!blackLeft) {
						left--;
					}
				}
			}
			if (left < 0) {
				sizeExceeded = true;
				break;
			}
			boolean topBorderNotWhite = true;
			// Push the top border up until it is white again
			while ((topBorderNotWhite || !blackTop) && top >= 0) {
				topBorderNotWhite = hasBlackPixel(left, right, top, true);
				if (topBorderNotWhite) {
					top--;
					blackOnBorder = true;
					blackTop = true;
				} else {
					if (!blackTop) {
						top--;
					}
				}
			}
			if (top < 0) {
				sizeExceeded = true;
				break;
			}

			// The loop only ends normally after a pass with no black on any border. success adds
			// that some earlier pass did find black.
			if (blackOnBorder) {
				success = true;
			}
		}

		if (!sizeExceeded && success) {

			// The width of the final box limits each diagonal scan. For left 40 and right 60 the
			// scans run i = 1 to 19.
			int maxSize = right - left;

			ResultPoint lowerRight = null;
			// Go down right looking for a black pixel
			for (int i = 1; i < maxSize; i++) {
				lowerRight = findFirstBlackPoint(left, bottom - i, left + i,
						bottom);
				if (lowerRight != null) {
					break;
				}
			}

			// A corner with no black pixel on any of its diagonals means no rectangle.
			if (lowerRight == null) {
				throw NotFoundException.getInstance();
			}

			ResultPoint lowerLeft = null;
			// Go up right looking for a black pixel
			for (int i = 1; i < maxSize; i++) {
				lowerLeft = findFirstBlackPoint(left, top + i, left + i, top);
				if (lowerLeft != null) {
					break;
				}
			}
			if (lowerLeft == null) {
				throw NotFoundException.getInstance();
			}

			ResultPoint upperLeft = null;
			// Go up left looking for a black pixel
			for (int i = 1; i < maxSize; i++) {
				upperLeft = findFirstBlackPoint(right, top + i, right - i, top);
				if (upperLeft != null) {
					break;
				}
			}

			if (upperLeft == null) {
				throw NotFoundException.getInstance();
			}

			ResultPoint upperRight = null;
			// Go down left looking for a black pixel
			for (int i = 1; i < maxSize; i++) {
				upperRight = findFirstBlackPoint(right, bottom - i, right - i,
						bottom);
				if (upperRight != null) {
					break;
				}
			}

			if (upperRight == null) {
				throw NotFoundException.getInstance();
			}

			return getCorners(upperRight, lowerRight, upperLeft, lowerLeft);
		}

		throw NotFoundException.getInstance();
	}

	private ResultPoint findFirstBlackPoint(float fromX, float fromY,
											float toX, float toY) {

		float dx = fromX - toX;
		float dy = fromY - toY;
		// Sample count is the rounded line length. From (40,50) to (43,46) the length is 5, so
		// five points are tested, starting at the from end and stopping one step short of the to
		// end.
		int dist = (int) (FloatMath.sqrt(dx * dx + dy * dy) + 0.5f);
		float xStep = (toX - fromX) / dist;
		float yStep = (toY - fromY) / dist;

		for (int i = 0; i < dist; i++) {
			int x = (int) (fromX + i * xStep + 0.5f);
			int y = (int) (fromY + i * yStep + 0.5f);
			// Pixels are packed 32 per int, row by row
			int offset = image.rowSize * y + (x >> 5);
			if (((image.bits[offset] >>> (x & 0x1f)) & 1) != 0) {
				return new ResultPoint(x, y);
			}
		}
		return null;
	}

	private ResultPoint[] getCorners(ResultPoint a, ResultPoint b,
									 ResultPoint c, ResultPoint d) {
		float aX = a.x;
		float aY = a.y;
		float bX = b.x;
		float bY = b.y;
		float cX = c.x;
		float cY = c.y;
		float dX = d.x;
		float dY = d.y;
		ResultPoint[] corners = new ResultPoint[4];
		// The half of the image that point a lies in decides the direction of each one-pixel
		// nudge. The points are returned in the order d, b, c, a.
		if (aX < width / 2f) {
			corners[0] = new ResultPoint(dX - 1, dY + 1);
			corners[1] = new ResultPoint(bX + 1, bY + 1);
			corners[2] = new ResultPoint(cX - 1, cY - 1);
			corners[3] = new ResultPoint(aX + 1, aY - 1);
		} else {
			corners[0] = new ResultPoint(dX + 1, dY + 1);
			corners[1] = new ResultPoint(bX + 1, bY - 1);
			corners[2] = new ResultPoint(cX - 1, cY + 1);
			corners[3] = new ResultPoint(aX - 1, aY - 1);
		}
		return corners;
	}

	/**
	 * Determines whether any pixel in the specified range is
	 * black. Zero-based indices. If fixed is true, checks row i from columns a
	 * to b inclusive, else does the opposite.
	 */
	private boolean hasBlackPixel(int a, int b, int i, boolean fixed) {

		// a, b and i must all be inside the image, since no bounds are checked here. Both ends of
		// the range are inclusive.
		if (fixed) {
			for (int x = a; x <= b; x++) {
				int offset = image.rowSize * i + (x >> 5);
				if (((image.bits[offset] >>> (x & 0x1f)) & 1) != 0) {
					return true;
				}
			}
		} else {
			for (int y = a; y <= b; y++) {
				int offset = image.rowSize * y + (i >> 5);
				if (((image.bits[offset] >>> (i & 0x1f)) & 1) != 0) {
					return true;
				}
			}
		}
		return false;

	}

}
