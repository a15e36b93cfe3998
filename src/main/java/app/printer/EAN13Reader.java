package app.printer;

/**
 * <p>Encapsulates an EAN-13 code reader.</p>
 */
public final class EAN13Reader extends OneDReader {

  /**
   * Shared by all calls on this instance and reset at the start of each decode, so one reader must
   * not decode two rows at once.
   */
  private final int[] counters = new int[4];
  
  @Override
  protected final int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString)
      throws NotFoundException {

    int[] counters = this.counters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.getSize();
    int rowOffset = startRange[1];

    int lgPatternFound = 0;

    // Reads the six left-hand digits and stops early if the row runs out.
    for (int x = 0; x < 6 && rowOffset < end; x++) {
      int bestMatch = decodeDigit(row, counters, rowOffset, L_PATTERNS);
      // A match of 10 or more marks a G (even parity) pattern. Taking the value modulo 10 gives
      // the digit.
      resultString.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // Digit x sets bit 5 - x, so the first digit is the most significant bit. Example: G
        // patterns at positions 2, 4 and 5 give 0b001011 = 11, which is PARITY_MASKS[1].
        lgPatternFound |= 1 << (5 - x);
      }
    }

    // Inserts the implied leading digit, so the result now holds seven characters.
    determineFirstDigit(resultString, lgPatternFound);

    int[] middleRange = findGuardPattern(row, rowOffset, true, EAN13Reader.MIDDLE_PATTERN,
        new int[EAN13Reader.MIDDLE_PATTERN.length]);
    rowOffset = middleRange[1];
    // Right-hand digits use R patterns only and carry no parity information.
    for (int x = 0; x < 6 && rowOffset < end; x++) {
      int bestMatch = decodeDigit(row, counters, rowOffset, R_PATTERNS);
      resultString.append((char) ('0' + bestMatch));
      for (int counter : counters) {
        rowOffset += counter;
      }
    }

    // This is the offset just past the last right-hand digit, where the end guard is expected.
    return rowOffset;
  }

  @Override
  final BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.EAN_13;
  }

  /**
   * Based on pattern of odd-even ('L' and 'G') patterns used to encoded the explicitly-encoded
   * digits in a barcode, determines the implicitly encoded first digit and adds it to the
   * result string.
   *
   * @param resultString string to insert decoded first digit into
   * @param lgPatternFound int whose bits indicates the pattern of odd/even L/G patterns used to
   *  encode digits
   * @throws NotFoundException if first digit cannot be determined
   */
  private static void determineFirstDigit(StringBuilder resultString, int lgPatternFound)
      throws NotFoundException {
    for (int d = 0; d < 10; d++) {
      // An all-odd run gives 0, which matches index 0.
      if (lgPatternFound == PARITY_MASKS[d]) {
        resultString.insert(0, (char) ('0' + d));
        return;
      }
    }
    // Any parity combination outside the ten masks is rejected.
    throw NotFoundException.getNotFoundInstance();
  }

  /**
   * For an EAN-13 barcode, the first digit is represented by the parity used
   * to encode the next six digits, according to the table below. For example,
   * if the barcode is 5 123456 789012 then the value of the first digit is
   * signified by using odd for '1', even for '2', even for '3', odd for '4',
   * odd for '5', and even for '6'. See {@link #PARITY_MASKS}.
   * <p/>
   *
   * Parity of next 6 digits
   *    Digit 0     1     2     3     4     5
   *       0     Odd   Odd   Odd   Odd   Odd   Odd
   *       1     Odd   Odd   Even  Odd   Even  Even
   *       2     Odd   Odd   Even  Even  Odd   Even
   *       3     Odd   Odd   Even  Even  Even  Odd
   *       4     Odd   Even  Odd   Odd   Even  Even
   *       5     Odd   Even  Even  Odd   Odd   Even
   *       6     Odd   Even  Even  Even  Odd   Odd
   *       7     Odd   Even  Odd   Even  Odd   Even
   *       8     Odd   Even  Odd   Even  Even  Odd
   *       9     Odd   Even  Even  Odd   Even  Odd
   *
   *
   * The encoding is represented by using bitmasks rather than the 'O' and 'E' of the table above.
   */
  static final int[] PARITY_MASKS;

  static {
    // Index 0 keeps its default of 0, which means all six digits are odd.
    final int[] parityMasks = new int[10];
    parityMasks[1] = 0b001011;
    parityMasks[2] = 0b001101;
    parityMasks[3] = 0b001110;
    parityMasks[4] = 0b010011;
    parityMasks[5] = 0b011001;
    parityMasks[6] = 0b011100;
    parityMasks[7] = 0b010101;
    parityMasks[8] = 0b010110;
    parityMasks[9] = 0b011010;
    PARITY_MASKS = parityMasks;
  }
}
