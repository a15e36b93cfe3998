/*
 * BaseFormatter subclass that splits codes at 10000: checksum subtracts 10000 from larger codes,
 * and appendEncoded writes one of two fixed tags depending on the side.
 */
package app.printer;

final class ExtendedCodeMapper extends BaseFormatter
{
  ExtendedCodeMapper(BitArray row)
  {
    super(row);
  }
  
  @Override
  protected final int checksum(int code)
  {
    return (code < 10000) ? code : (code - 10000);
  }
  
  @Override
  protected final void appendEncoded(StringBuilder result, int code)
  {
    result.append((code < 10000) ? "(3202)" : "(3203)");
  }
}
