/*
 * Decoder over a BitArray whose decode hands the inherited reader an empty StringBuilder and the
 * value 5.
 */
package app.printer;

final class TextReportBuilder extends BitStreamDecoder {
  TextReportBuilder(BitArray bitArray) {
    super(bitArray);
  }

  @Override
  public final String decode() throws SingletonFragmentBase, NotFoundException {
    StringBuilder sb = new StringBuilder();
    return this.reader.decode(sb, 5);
  }
}
