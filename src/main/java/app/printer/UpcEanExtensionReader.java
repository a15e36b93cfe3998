/*
 * Decodes a two-digit UPC/EAN extension that starts at the end of a given range, checks its
 * pattern parity and returns it as a ScanResult carrying an ISSUE_NUMBER value. decodeRow clears a
 * shared buffer, runs decodeMiddle and places result points at the midpoint of the start range and
 * at the decoded end. The counter array and buffer are reused, so each call overwrites the
 * previous call's state.
 */
package app.printer;

import java.util.EnumMap;
import java.util.Map;

final class UpcEanExtensionReader {

  private final int[] decodeMiddleCounters;
  private final StringBuilder decodeRowStringBuffer;

  /* default */ UpcEanExtensionReader() {
    decodeMiddleCounters = new int[4];
    decodeRowStringBuffer = new StringBuilder();
  }

  /* default */ final ScanResult decodeRow(int rowNumber, BitArray row, int[] extensionStartRange)
      throws NotFoundException {

    StringBuilder result = decodeRowStringBuffer;
    // Clears the text left by the previous call.
    result.setLength(0);

    int end = decodeMiddle(row, extensionStartRange, result);

    String resultString = result.toString();
    Map<ResultMetadataType,Object> extensionData = parseExtensionString(resultString);

    ScanResult extensionResult =
        new ScanResult(
            resultString,
            null,
            new ResultPoint[] {
                new ResultPoint((extensionStartRange[0] + extensionStartRange[1]) / 2.0f, rowNumber),
                new ResultPoint(end, rowNumber),
            },
            BarcodeFormat.UPC_EAN_EXTENSION);
    if (extensionData != null) {
      extensionResult.putAllMetadata(extensionData);
    }
    return extensionResult;
  }

  /**
   * @param row row of black/white values to search
   * @param startRange start range of the extension; the search starts at its end
   * @param resultString The extension result
   * @return position after the last decoded digit
   * @throws NotFoundException if extension pattern wasn't found
   */
  /* default */ int decodeMiddle(BitArray row,
                                 int[] startRange,
                                 StringBuilder resultString) throws NotFoundException {

    int[] counters = decodeMiddleCounters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.size;
    int rowOffset = startRange[1];

    int lgPatternFound = 0;

    // The loop also stops at the row end, and fewer than two digits then fails the length check
    // below.
    for (int x = 0; x < 2 && rowOffset < end; x++) {
      int bestMatch = OneDReader.decodeDigit(row, counters, rowOffset, OneDReader.PATTERNS);
      // decodeDigit returns a pattern index, and mod 10 gives the digit.
      resultString.append((char) (bestMatch % 10 + '0'));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // An index of 10 or more marks the alternate pattern set; the first digit sets bit 1 and
        // the second sets bit 0.
        lgPatternFound |= 1 << (1 - x);
      }
      if (x != 1) {
        // Read off separator if not last
        rowOffset = row.getNextSet(rowOffset);
        rowOffset = row.getNextUnset(rowOffset);
      }
    }

    if (resultString.length() != 2) {
      throw NotFoundException.getInstance();
    }

    // The value mod 4 must equal the parity bits: "25" gives 1, so the first digit needs an index
    // below 10 and the second an index of 10 or more.
    if (Integer.parseInt(resultString.toString()) % 4 != lgPatternFound) {
      throw NotFoundException.getInstance();
    }

    return rowOffset;
  }

  private static Map<ResultMetadataType, Object> parseExtensionString(String raw) {
    // decodeMiddle always yields two digits, so this null branch is taken only for other lengths;
    // "07" is stored as 7.
    if (raw.length() != 2) {
      return null;
    }
    Map<ResultMetadataType, Object> result = new EnumMap<>(ResultMetadataType.class);
    result.put(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(raw));
    return result;
  }

}
