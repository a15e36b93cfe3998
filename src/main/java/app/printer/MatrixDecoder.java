package app.printer;

import java.util.Map;

/**
 * Decodes a QR bit matrix. If the first read fails, it retries once with the matrix mirrored along
 * its diagonal.
 */
public final class MatrixDecoder {

    private final ReedSolomonDecoder rsDecoder;

    public MatrixDecoder() {
      // QR codewords are bytes, so correction works in the 256-element field.
      rsDecoder = new ReedSolomonDecoder(GaloisField.FIELD_256);
    }

    public DecodeResult decode(BitMatrix bits,
                               Map<DecodeHintType,?> hints) {

        // Construct a parser
        DecodeState parser = new DecodeState(bits);

        // These keep the first attempt's errors so they can be reported instead of the mirrored
        // attempt's error.
        SingletonFragmentBase formatError = null;
        SharedInstance checksumError = null;
        try {
          return decodeBlocks(parser, hints);
        } catch (SingletonFragmentBase fe) {
          formatError = fe;
        } catch (SharedInstance ce) {
          checksumError = ce;
        }

        try {
          // Revert the data mask applied by the first attempt
          if (parser.parsedFormatInfo != null) {
            // The first attempt unmasked the matrix in place. Applying the same mask again
            // restores the original bits before mirroring.
            DataMask.forReference(parser.parsedFormatInfo.dataMask)
                .unmaskBitMatrix(parser.bitMatrix, parser.bitMatrix.height);
          }

          // Prepare for a mirrored reading
          parser.parsedVersion = null;
          parser.parsedFormatInfo = null;
          parser.mirror = true;

          // Re-read version and format info in mirror
          parser.readVersion();
          parser.readFormatInfo();

          // Mirror the bit matrix along its diagonal
          for (int x = 0; x < parser.bitMatrix.width; x++) {
            // y starts at x + 1, so each off-diagonal pair is swapped once and the diagonal stays
            // as it is.
            for (int y = x + 1; y < parser.bitMatrix.height; y++) {
              BitMatrix matrix = parser.bitMatrix;
              // Bit (x, y) lives in word rowSize * y + x / 32 at bit x % 32. For example, x = 37
              // gives word offset 1, bit 5.
              boolean bit = (matrix.bits[matrix.rowSize * y + (x >> 5)] >>> (x & 0x1f) & 1) != 0;
              boolean mirroredBit = (matrix.bits[matrix.rowSize * x + (y >> 5)] >>> (y & 0x1f) & 1) != 0;
              if (bit != mirroredBit) {
                // The pair is toggled only when the bits differ. Flipping both bits then exchanges
                // them.
                matrix.bits[matrix.rowSize * x + (y >> 5)] ^= 1 << (y & 0x1f);
                matrix.bits[matrix.rowSize * y + (x >> 5)] ^= 1 << (x & 0x1f);
              }
            }
          }

          DecodeResult result = decodeBlocks(parser, hints);
          result.metadata = new DecodeMetadata();

          return result;
        } catch (SingletonFragmentBase | SharedInstance e) {
          // Report the error of the first attempt if there was one
          if (formatError != null) {
            // The first attempt's format error takes priority, then its checksum error, then the
            // mirrored attempt's error.
            throw sneakyThrow(formatError);
          }
          if (checksumError != null) {
            throw sneakyThrow(checksumError);
          }
          throw sneakyThrow(e);
        }
    }

    private DecodeResult decodeBlocks(DecodeState parser,
                                      Map<DecodeHintType,?> hints) throws SingletonFragmentBase, SharedInstance {
        // Read version and format info, then codewords
        Version version = parser.readVersion();
        ErrorLevel ecLevel = parser.readFormatInfo().errorCorrectionLevel;
        byte[] codewords = parser.getCodewords();

        // Separate into data blocks
        DataBlock[] dataBlocks =
            DataBlock.getDataBlocks(codewords, version, ecLevel);

        // Count total number of data bytes
        int totalBytes = 0;
        for (DataBlock db : dataBlocks) {
          totalBytes += db.numDataCodewords;
        }
        // Only data codewords are kept. Error correction codewords are dropped after correction.
        byte[] resultBytes = new byte[totalBytes];
        int resultOffset = 0;

        // Error-correct and copy data blocks together into a stream of bytes
        for (DataBlock db : dataBlocks) {
          byte[] codewordBytes = db.codewords;
          int numDataCodewords = db.numDataCodewords;
          correctErrors(codewordBytes, numDataCodewords);
          for (int i = 0; i < numDataCodewords; i++) {
            resultBytes[resultOffset++] = codewordBytes[i];
          }
        }

        // Decode the contents of that stream of bytes
        return QrDecodedBitStreamParser.decode(resultBytes,
                                           version,
                                           ecLevel,
                                           hints);
    }


    /**
     * Given data and error-correction codewords received, possibly corrupted by errors, attempts to
     * correct the errors in-place using Reed-Solomon error correction.
     *
     * @param codewordBytes data and error correction codewords
     * @param numDataCodewords number of codewords that are data bytes
     */
    private void correctErrors(byte[] codewordBytes, int numDataCodewords) throws SharedInstance {
      int numCodewords = codewordBytes.length;
      // First read into an array of ints
      int[] codewordsInts = new int[numCodewords];
      for (int i = 0; i < numCodewords; i++) {
        // Masking with 0xFF turns signed bytes into values from 0 to 255.
        codewordsInts[i] = codewordBytes[i] & 0xFF;
      }
      // For example, 26 codewords with 16 data codewords leave 10 for error correction.
      int numECCodewords = codewordBytes.length - numDataCodewords;
      try {
        rsDecoder.decode(codewordsInts, numECCodewords);
      } catch (ReedSolomonException ignored) {
        throw SharedInstance.getInstance();
      }
      // Copy back into array of bytes -- only need to worry about the bytes that were data
      // We don't care about errors in the error-correction codewords
      for (int i = 0; i < numDataCodewords; i++) {
        codewordBytes[i] = (byte) codewordsInts[i];
      }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so a checked exception passes through undeclared. The return type
      // lets callers write "throw".
      throw (T) thrown;
    }

}
