package app.printer;

/**
 * Holds the bit matrix of a detected barcode together with its result points.
 */
public class DetectionResult {

	/**
	 * @param bits
	 *            bit matrix
	 * @param points
	 *            result points of the barcode in the image
	 */
	public DetectionResult(BitMatrix bits, ResultPoint[] points) {
		
		super();
		this.bits = bits;
		this.points = points;
	}

	/**
	 * Both fields are stored as passed. The points array is not copied.
	 */
	public final BitMatrix bits;
	public final ResultPoint[] points;
}
