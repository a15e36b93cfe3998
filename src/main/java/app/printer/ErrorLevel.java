package app.printer;

/**
 * <p>This enum encapsulates the four error correction levels of a QR code.</p>
 *
 */
public enum ErrorLevel {

  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  /**
   * The array is indexed by the two-bit value: 0 gives M, 1 gives L, 2 gives H and 3 gives Q,
   * matching each constant's bits.
   */
  private static final ErrorLevel[] FOR_BITS = {M, L, H, Q};
  
  private final int bits;

  ErrorLevel(int bits) {
    this.bits = bits;
  }

  /**
   * @param bits int containing the two bits encoding a QR Code's error correction level
   * @return ErrorLevel representing the encoded error correction level
   */
  public static ErrorLevel forBits(int bits) {
    // Values outside 0 to 3 are rejected.
    if (bits < 0 || bits >= FOR_BITS.length) {
      throw new IllegalArgumentException();
    }
    return FOR_BITS[bits];
  }
}
