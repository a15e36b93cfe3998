/*
 * Decodes UPC-A by running an EAN-13 reader and accepting only results whose first digit is 0,
 * then removing that digit. Each decode entry point and decodeMiddle delegates to the same EAN-13
 * reader, and each decode result passes through maybeReturnResult.
 */
package app.printer;

import java.util.Map;

public final class UpcAReader extends OneDReader {

  private final OneDReader ean13Reader;

  public UpcAReader() {
    ean13Reader = new EAN13Reader();
  }

  @Override
  public final ScanResult decodeRow(int rowNumber,
                              BitArray row,
                              int[] startGuardRange,
                              Map<DecodeHintType,?> hints) throws SharedInstance, SingletonFragmentBase, NotFoundException {
    return maybeReturnResult(ean13Reader.decodeRow(rowNumber, row, startGuardRange, hints));
  }

  @Override
  public final ScanResult decodeRow(int rowNumber,
                              BitArray row,
                              Map<DecodeHintType,?> hints) throws SharedInstance, SingletonFragmentBase, NotFoundException {
    return maybeReturnResult(ean13Reader.decodeRow(rowNumber, row, hints));
  }

  @Override
  public final ScanResult decode(LazyValue image, Map<DecodeHintType,?> hints)
      throws SingletonFragmentBase, NotFoundException {
    return maybeReturnResult(ean13Reader.decode(image, hints));
  }

  @Override
  final BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.UPC_A;
  }

  @Override
  protected final int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString)
      throws NotFoundException {
    return ean13Reader.decodeMiddle(row, startRange, resultString);
  }

  /**
   * Example: EAN-13 text "0012345678905" becomes "012345678905"; any text not starting with '0'
   * throws SingletonFragmentBase.getInstance().
   */
  private static ScanResult maybeReturnResult(ScanResult result) throws SingletonFragmentBase {
    String text = result.text;
    if (text.charAt(0) == '0') {
      return new ScanResult(text.substring(1), null, result.resultPoints, BarcodeFormat.UPC_A);
    } else {
      throw SingletonFragmentBase.getInstance();
    }
  }

}
