package app.printer;

/**
 * Reads the codewords of a located PDF417 code and decodes them; the scanning decoder, its error
 * correction and the text compaction modes are the served barcode library's.
 */
final class PdfBitDecoder {

    private PdfBitDecoder() {
    }

    /**
     * @param image the binarized image the code was found in
     * @param imageTopLeft top-left corner, or null
     * @param imageBottomLeft bottom-left corner, or null
     * @param imageTopRight top-right corner, or null
     * @param imageBottomRight bottom-right corner, or null
     * @param minCodewordWidth narrowest codeword width in pixels
     * @param maxCodewordWidth widest codeword width in pixels
     */
    static DecodeResult decodeBits(BitMatrix image, ResultPoint imageTopLeft, ResultPoint imageBottomLeft,
            ResultPoint imageTopRight, ResultPoint imageBottomRight, int minCodewordWidth, int maxCodewordWidth)
            throws NotFoundException, SingletonFragmentBase, SharedInstance {
        com.google.zxing.common.DecoderResult decoded;
        try {
            decoded = com.google.zxing.pdf417.decoder.PDF417ScanningDecoder.decode(image.toLibrary(),
                    toLibrary(imageTopLeft), toLibrary(imageBottomLeft), toLibrary(imageTopRight),
                    toLibrary(imageBottomRight), minCodewordWidth, maxCodewordWidth);
        } catch (com.google.zxing.NotFoundException e) {
            throw NotFoundException.create();
        } catch (com.google.zxing.FormatException e) {
            throw SingletonFragmentBase.getInstance();
        } catch (com.google.zxing.ChecksumException e) {
            throw SharedInstance.getInstance();
        }
        DecodeResult result = new DecodeResult(decoded.getRawBytes(), decoded.getText(), decoded.getByteSegments(),
                decoded.getECLevel(), -1, -1);
        if (decoded.getOther() instanceof com.google.zxing.pdf417.PDF417ResultMetadata) {
            com.google.zxing.pdf417.PDF417ResultMetadata other =
                    (com.google.zxing.pdf417.PDF417ResultMetadata) decoded.getOther();
            ExtraMetadata extra = new ExtraMetadata();
            extra.fileId = other.getFileId();
            extra.segmentIndex = other.getSegmentIndex();
            extra.lastSegment = other.isLastSegment();
            extra.optionalData = other.getOptionalData();
            result.metadata = extra;
        }
        return result;
    }

    private static com.google.zxing.ResultPoint toLibrary(ResultPoint point) {
        return point == null ? null : new com.google.zxing.ResultPoint(point.x, point.y);
    }
}
