/*
 * Decodes PDF417 symbols from an image source. Detector.detect returns a bit matrix and a set of
 * point rows, each an array of at least eight ResultPoints. For each row, the minimum and maximum
 * codeword widths are computed from horizontal point distances. These widths and points 4 to 7 go
 * to PdfBitDecoder, and the result becomes a ScanResult carrying the error-correction level and
 * any ExtraMetadata. Only the first result is returned, and NotFoundException is thrown when none
 * exist.
 */
package app.printer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This PDF417Reader implementation extracts PDF417 codes from an image.
 */

public final class PDF417Reader implements BarcodeReader {
	
	
	/**
	 * Holds no state between calls, so resetting does nothing.
	 */
	@Override
	public void reset() {

		return;
	}
	
	@Override
	public ScanResult decode(LazyValue pdfLuminanceSource, Map<DecodeHintType, ?> hints)
			throws SharedInstance, SingletonFragmentBase, NotFoundException {
		
		List<ScanResult> resultList=new ArrayList<ScanResult>();
		PrinterRecordRows detectorResult=Detector.detect(pdfLuminanceSource);
		ResultPoint topLeft;
		ResultPoint rightNineAt;
		ResultPoint leftNineAt;
		int topWidth;
		int bottomWidth;
		int leftSlope;
		int rightSlope;
		
		// Each iteration decodes one detected symbol against the same bit matrix.
		for (ResultPoint[] printerRows : detectorResult.getRows()) {
			
			BitMatrix bits=detectorResult.getBits();
			topLeft=printerRows[4]; rightNineAt=printerRows[5]; leftNineAt=printerRows[6]; ResultPoint bottomRight=printerRows[7];
			
			/*
			 * Narrowest codeword width from the point distances; the distances 6-2 and 7-3 are
			 * scaled by 17/18
			 */
			ResultPoint topRight=printerRows[0]; ResultPoint bottomLeft=printerRows[4];
			// Minimum pass: distances 0-4 and 1-5 are used as is, 6-2 and 7-3 are scaled by 17/18,
			// and leftSlope keeps the smallest. Example: 0-4 = 90, 6-2 = 180 giving 170, 1-5 = 95,
			// 7-3 = 108 giving 102, so leftSlope = 90.
			topWidth=(topRight != null && bottomLeft != null ? (int)Math.abs(topRight.getX() - bottomLeft.getX()) : Integer.MAX_VALUE);
			topRight=printerRows[6]; bottomLeft=printerRows[2];
			topWidth=Math.min(topWidth, (topRight != null && bottomLeft != null ? (int)Math.abs(topRight.getX() - bottomLeft.getX()) : Integer.MAX_VALUE)*17/18);
			topRight=printerRows[1]; bottomLeft=printerRows[5];
			bottomWidth=(topRight != null && bottomLeft != null ? (int)Math.abs(topRight.getX() - bottomLeft.getX()) : Integer.MAX_VALUE);
			topRight=printerRows[7]; bottomLeft=printerRows[3];
			leftSlope=Math.min(topWidth, Math.min(bottomWidth, (topRight != null && bottomLeft != null ? (int)Math.abs(topRight.getX() - bottomLeft.getX()) : Integer.MAX_VALUE)*17/18));
			
			/*
			 * Widest codeword width from the same distances
			 */
			topRight=printerRows[0]; bottomLeft=printerRows[4];
			// Maximum pass over the same pairs, with a missing point contributing 0 so it cannot
			// win. The example above gives rightSlope = 170.
			topWidth=(topRight != null && bottomLeft != null ? (int)Math.abs(topRight.getX() - bottomLeft.getX()) : 0);
			topRight=printerRows[6]; bottomLeft=printerRows[2];
			topWidth=Math.max(topWidth, (topRight != null && bottomLeft != null ? (int)Math.abs(topRight.getX() - bottomLeft.getX()) : 0)*17/18);
			topRight=printerRows[1]; bottomLeft=printerRows[5];
			bottomWidth=(topRight != null && bottomLeft != null ? (int)Math.abs(topRight.getX() - bottomLeft.getX()) : 0);
			topRight=printerRows[7]; bottomLeft=printerRows[3];
			rightSlope=Math.max(topWidth, Math.max(bottomWidth, (topRight != null && bottomLeft != null ? (int)Math.abs(topRight.getX() - bottomLeft.getX()) : 0)*17/18));
			// Here leftSlope and rightSlope hold the minimum and maximum codeword widths, not
			// slopes.
			DecodeResult decodedData=PdfBitDecoder.decodeBits(bits, topLeft, rightNineAt, leftNineAt, bottomRight, leftSlope, rightSlope);
			ScanResult pdf417Decoded;
			
			(pdf417Decoded=new ScanResult(decodedData.getText(), decodedData.getRawBytes(), printerRows, BarcodeFormat.PDF_417)).putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decodedData.getECLevel());
			// The decoder's extra data is cast to ExtraMetadata and attached only when present.
			ExtraMetadata extraMetadata=(ExtraMetadata)decodedData.getOther();
			
			if (extraMetadata != null) {
				
				pdf417Decoded.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, extraMetadata);
			}
			resultList.add(pdf417Decoded);
		}
		// Results after the first are collected but dropped; an empty detection throws instead of
		// returning.
		ScanResult[] resultArray=resultList.toArray(new ScanResult[resultList.size()]);
		
		if (resultArray == null || resultArray.length == 0 || resultArray[0] == null) {
			
			throw NotFoundException.create();
		}
		return resultArray[0];
	}
}
