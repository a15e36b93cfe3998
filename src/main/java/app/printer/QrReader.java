/*
 * Decodes a QR code from a bit matrix that is built on first use and cached in the LazyValue. With
 * the PURE_BARCODE hint it treats the image as a tightly cropped, unrotated code, measures the
 * module size on the top-left finder pattern and samples a grid directly. Without that hint it
 * scans rows for five-run black and white sequences, narrows the candidate centres to three,
 * orders them and lets Detector return a sampled grid and corner points. Either grid goes to
 * MatrixDecoder, and its text, bytes, points and optional metadata become a ScanResult.
 */
package app.printer;

import android.util.FloatMath;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode QR Codes in an image.
 *
 */
public final class QrReader implements BarcodeReader {

	/**
	 * Shared zero-length array used as the points of a pure decode, which locates no corner
	 * points.
	 */
	private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

	/**
	 * One decoder instance is reused by every decode call on this reader.
	 */
	private final MatrixDecoder decoder;

	public QrReader() {
		decoder = new MatrixDecoder();
	}

	/**
	 * Throws NotFoundException whenever no usable code is located; the matrix cached in lazy.value
	 * is reused by later calls with the same LazyValue.
	 */
	@Override
	public ScanResult decode(LazyValue lazy, Map<DecodeHintType, ?> hints)
			throws SingletonFragmentBase, NotFoundException {
		DecodeResult decoderResult;
		ResultPoint[] points;
		if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
			if (lazy.value == null) {
				lazy.value = lazy.source.createMatrix();
			}
			BitMatrix bits = lazy.value;
			// Corners of the box around all set bits; null means the image has no black pixel.
			final int[] leftTopBlack = bits.getTopLeftOnBit();
			final int[] rightBottomBlack = bits.getBottomRightOnBit();
			if (leftTopBlack == null || rightBottomBlack == null) {
				throw NotFoundException.getNotFoundInstance();
			}

			final int height = bits.height;
			final int width = bits.width;
			int x = leftTopBlack[0];
			int y = leftTopBlack[1];
			boolean isBlack = true;
			int scale = 0;
			// Walks diagonally from the top-left black pixel and counts colour changes; the fifth
			// change stops the walk on the first white pixel past the finder pattern, which spans
			// seven modules.
			while (x < width && y < height) {
				// Bits are packed 32 per int with rowSize ints per row, so pixel x sits at bit
				// x&31 of word x>>5.
				int offset = bits.rowSize * y + (x >> 5);
				if (isBlack != (((bits.bits[offset] >>> (x & 0x1f)) & 1) != 0)) {
					scale++;
					if (scale == 5) {
						break;
					}
					isBlack = !isBlack;
				}
				x++;
				y++;
			}
			// Reaching an edge means fewer than five changes were seen, so no complete finder
			// pattern exists.
			if (x == width || y == height) {
				throw NotFoundException.getNotFoundInstance();
			}

			// Worked example: a walk from x=10 that stops at x=45 gives 35/7 = 5.0 pixels per
			// module.
			final float moduleSize = (x - leftTopBlack[0]) / 7.0f;
			int top = leftTopBlack[1];
			int bottom = rightBottomBlack[1];
			int left = leftTopBlack[0];
			int right = rightBottomBlack[0];
			if (left >= right || top >= bottom) {
				throw NotFoundException.getNotFoundInstance();
			}
			if (bottom - top != right - left) {
				// Special case, where bottom-right module wasn't black so we found something else in the last row
				// Assume it's a square, so use height as the width
				right = left + (bottom - top);
			}

			// Worked example: a span from 0 to 104 with 5.0-pixel modules gives round(105/5) = 21
			// modules per side.
			final int matrixWidth = Math.round(((right - left) + 1) / moduleSize);
			final int matrixHeight = Math.round(((bottom - top) + 1) / moduleSize);
			if (matrixWidth <= 0 || matrixHeight <= 0) {
				throw NotFoundException.getNotFoundInstance();
			}
			if (matrixHeight != matrixWidth) {
				// Only possibly decode square regions
				throw NotFoundException.getNotFoundInstance();
			}

			// Push in the "border" by half the module width so that we start
			// sampling in the middle of the module. Just in case the image is a
			// little off, this will help recover.
			final int nudge = (int) (moduleSize / 2.0f);
			top += nudge;
			left += nudge;

			// But careful that this does not sample off the edge
			final int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - (right - 1);
			if (nudgedTooFarRight > 0) {
				if (nudgedTooFarRight > nudge) {
					// Neither way fits; abort
					throw NotFoundException.getNotFoundInstance();
				}
				left -= nudgedTooFarRight;
			}
			final int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - (bottom - 1);
			if (nudgedTooFarDown > 0) {
				if (nudgedTooFarDown > nudge) {
					// Neither way fits; abort
					throw NotFoundException.getNotFoundInstance();
				}
				top -= nudgedTooFarDown;
			}

			// Now just read off the bits
			BitMatrix image = new BitMatrix(matrixWidth, matrixHeight);
			// Samples one pixel per module and sets the matching bit in the new matrix, which uses
			// the same packed layout.
			for (y = 0; y < matrixHeight; y++) {
				final int iOffset = top + (int) (y * moduleSize);
				for (x = 0; x < matrixWidth; x++) {
					int column = left + (int) (x * moduleSize);
					int offset = bits.rowSize * iOffset + (column >> 5);
					if (((bits.bits[offset] >>> (column & 0x1f)) & 1) != 0) {
						int imageOffset = image.rowSize * y + (x >> 5);
						image.bits[imageOffset] |= 1 << (x & 0x1f);
					}
				}
			}

			decoderResult = decoder.decode(image, hints);
			points = EMPTY_POINTS;
		} else {
			if (lazy.value == null) {
				lazy.value = lazy.source.createMatrix();
			}
			BitMatrix bits = lazy.value;
			// The optional NEED_RESULT_POINT_CALLBACK hint is handed on to both the detector and
			// the finder.
			Detector detector = new Detector(bits);
			detector.resultPointCallback = hints == null ? null : (EventListener) hints
					.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
			FinderPatternFinder finder = new FinderPatternFinder(detector.image, detector.resultPointCallback);
			boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
			boolean pureBarcode = hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE);
			int maxRow = finder.image.height;
			int maxColumn = finder.image.width;
			// Scan every few rows, at least every third one
			int rowStep = maxRow * 3 / 228;
			if (rowStep < 3 || tryHarder) {
				rowStep = 3;
			}
			boolean done = false;
			// Lengths of the current five runs; currentState indexes them, with even states
			// counting black runs and odd states counting white runs.
			int[] stateCount = new int[5];
			for (int row = rowStep - 1; row < maxRow && !done; row += rowStep) {
				stateCount[0] = 0;
				stateCount[1] = 0;
				stateCount[2] = 0;
				stateCount[3] = 0;
				stateCount[4] = 0;
				int currentState = 0;
				for (int column = 0; column < maxColumn; column++) {
					BitMatrix finderImage = finder.image;
					int offset = finderImage.rowSize * row + (column >> 5);
					if (((finderImage.bits[offset] >>> (column & 0x1f)) & 1) != 0) {
						// Black pixel
						if ((currentState & 1) == 1) {
							currentState++;
						}
						stateCount[currentState]++;
					} else if ((currentState & 1) == 0) {
						// White pixel after a black run
						if (currentState == 4) {
							// A white pixel after the fifth run closes a candidate;
							// foundPatternCross checks the run proportions and
							// handlePossibleCenter decides whether to accept the centre.
							if (FinderPatternFinder.foundPatternCross(stateCount)) {
								if (finder.handlePossibleCenter(stateCount, row, column, pureBarcode)) {
									// After an accepted centre, every second row is scanned.
									rowStep = 2;
									// Once rows have been skipped, the scan stops as soon as
									// haveMultiplyConfirmedCenters reports true.
									if (finder.hasSkipped) {
										done = finder.haveMultiplyConfirmedCenters();
									} else {
										int rowSkip;
										// The first two centres seen at least twice give a skip
										// estimate of (|dx| - |dy|)/2; for example dx 200 and dy
										// 20 give 90.
										if (finder.possibleCenters.size() > 1) {
											ResultPoint firstConfirmedCenter = null;
											Iterator<FinderPattern> iterator = finder.possibleCenters.iterator();
											while (true) {
												if (!iterator.hasNext()) {
													rowSkip = 0;
													break;
												}
												FinderPattern center = iterator.next();
												if (center.count >= 2) {
													if (firstConfirmedCenter == null) {
														firstConfirmedCenter = center;
														continue;
													}
													finder.hasSkipped = true;
													rowSkip = (int) (Math.abs(firstConfirmedCenter.x - center.x)
															- Math.abs(firstConfirmedCenter.y - center.y)) / 2;
													break;
												}
											}
										} else {
											rowSkip = 0;
										}
										if (rowSkip > stateCount[2]) {
											// Jumps ahead only when the estimate exceeds the
											// middle run, and setting column to the last one ends
											// this row; the loop then still adds rowStep.
											row += rowSkip - stateCount[2] - 2;
											column = maxColumn - 1;
										}
									}
									currentState = 0;
									stateCount[0] = 0;
									stateCount[1] = 0;
									stateCount[2] = 0;
									stateCount[3] = 0;
									stateCount[4] = 0;
								} else {
									// Rejected candidate: keeps the last black, white and black
									// runs as the first three and counts this white pixel as run
									// 3, so overlapping patterns can still match.
									stateCount[0] = stateCount[2];
									stateCount[1] = stateCount[3];
									stateCount[2] = stateCount[4];
									stateCount[3] = 1;
									stateCount[4] = 0;
									currentState = 3;
								}
							} else {
								stateCount[0] = stateCount[2];
								stateCount[1] = stateCount[3];
								stateCount[2] = stateCount[4];
								stateCount[3] = 1;
								stateCount[4] = 0;
								currentState = 3;
							}
						} else {
							// A white pixel after a black run moves on to the next white run.
							currentState++;
							stateCount[currentState]++;
						}
					} else {
						// A pixel of the same colour as the current run lengthens it.
						stateCount[currentState]++;
					}
				}
				// Checks a pattern that runs to the right edge, where no closing white pixel
				// occurs; an accepted one sets the next row step to its first black run.
				if (FinderPatternFinder.foundPatternCross(stateCount)
						&& finder.handlePossibleCenter(stateCount, row, maxColumn, pureBarcode)) {
					rowStep = stateCount[0];
					if (finder.hasSkipped) {
						done = finder.haveMultiplyConfirmedCenters();
					}
				}
			}

			// Three finder patterns are required, so fewer candidates mean no code.
			int size = finder.possibleCenters.size();
			if (size < 3) {
				throw NotFoundException.getNotFoundInstance();
			}
			if (size > 3) {
				// Drop candidates whose module size is far from the average
				float totalModuleSize = 0.0f;
				float square = 0.0f;
				for (FinderPattern center : finder.possibleCenters) {
					float moduleSize = center.estimatedModuleSize;
					totalModuleSize += moduleSize;
					square += moduleSize * moduleSize;
				}
				// Population standard deviation from the sum and the sum of squares.
				float average = totalModuleSize / size;
				float stdDev = FloatMath.sqrt(square / size - average * average);
				Collections.sort(finder.possibleCenters, new FinderPatternFinder.FurthestFromAverageComparator(average, (byte) 0));
				// Worked example: an average of 5.0 and a deviation of 0.5 give a limit of
				// max(1.0, 0.5) = 1.0, so a candidate of 6.5 is removed.
				float limit = Math.max(0.2f * average, stdDev);
				// k is stepped back after each removal because the later entries shift left, and
				// pruning stops once three remain.
				for (int k = 0; k < finder.possibleCenters.size() && finder.possibleCenters.size() > 3; k++) {
					if (Math.abs(finder.possibleCenters.get(k).estimatedModuleSize - average) > limit) {
						finder.possibleCenters.remove(k);
						k--;
					}
				}
			}
			if (finder.possibleCenters.size() > 3) {
				// Keep the three candidates closest to the average module size
				float totalModuleSize = 0.0f;
				for (FinderPattern center : finder.possibleCenters) {
					totalModuleSize += center.estimatedModuleSize;
				}
				// The average is recomputed over the remaining candidates; clearing the subList
				// truncates the list in place to its first three.
				float average = totalModuleSize / finder.possibleCenters.size();
				Collections.sort(finder.possibleCenters, new FinderPatternFinder.CenterComparator(average, (byte) 0));
				finder.possibleCenters.subList(3, finder.possibleCenters.size()).clear();
			}
			FinderPattern[] patterns = {finder.possibleCenters.get(0), finder.possibleCenters.get(1), finder.possibleCenters.get(2)};
			// Reorders the three patterns in place before Detector uses them.
			ResultPoint.orderBestPatterns(patterns);
			DetectionResult detectorResult = detector.processFinderPatternInfo(new FinderPatternInfo(patterns));
			decoderResult = decoder.decode(detectorResult.bits, hints);
			points = detectorResult.points;
		}

		// If the code was mirrored: swap the bottom-left and the top-right points.
		if (decoderResult.metadata instanceof DecodeMetadata
				&& ((DecodeMetadata) decoderResult.metadata).mirrored && points != null && points.length >= 3) {
			// Runs only with at least three points, so the empty array from a pure decode is never
			// touched.
			ResultPoint bottomLeft = points[0];
			points[0] = points[2];
			points[2] = bottomLeft;
		}

		ScanResult result = new ScanResult(decoderResult.text, decoderResult.rawBytes, points, BarcodeFormat.QR_CODE);
		List<byte[]> byteSegments = decoderResult.byteSegments;
		// Byte segments and the error-correction level are added only when the decoder supplied
		// them.
		if (byteSegments != null) {
			result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
		}
		String ecLevel = decoderResult.ecLevel;
		if (ecLevel != null) {
			result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
		}
		// Both structured-append values must be non-negative for either one to be recorded.
		if (decoderResult.structuredAppendParity >= 0 && decoderResult.structuredAppendSequence >= 0) {
			result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.structuredAppendSequence);
			result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.structuredAppendParity);
		}
		return result;
	}

	/**
	 * Clears nothing here; the cached matrix lives in the caller's LazyValue.
	 */
	@Override
	public void reset() {
		// do nothing
	}

}
