/*
 * A fixed table maps integer paper-size ids to a width, a height and a unit flag, and a static
 * initializer fills it once. The four lookups read an entry, convert millimetre entries to inches
 * with the factor 0.0393701, multiply, and truncate to int. An id missing from the table yields 0
 * from every lookup instead of throwing. The Thousandths methods give the same results as the
 * scaled ones called with a multiplier of 1000.
 */
package app.printer;

import android.util.SparseArray;

public final class PaperSizes
{
  /**
   * Immutable size record: when metric is true, width and height are millimetres; otherwise they
   * are inches and are used as stored.
   */
  static final class PaperDimension
  {
    final double  width;
    final double  height;
    final boolean metric;
    
    public PaperDimension(double width, double height, boolean metric)
    {
      this.width  = width;
      this.height = height;
      this.metric = metric;
    }
  }
  
  /**
   * Keyed by paper-size id and written only by the static block below; SparseArray.get returns
   * null for a missing key, and every lookup turns that into 0.
   */
  protected static final SparseArray<PaperDimension> sizesById = new SparseArray<PaperDimension>();
  
  static
  {
    // The ids are not contiguous: 24-26, 48-49, 71-74, 84-87, 91-92 and 106-108 have no entry, and
    // nothing exists outside 1..118. Several ids share the same dimensions, and some entries store
    // the larger side as the width.
    sizesById.put(1, new PaperDimension(8.5D, 11.0D, false));
    sizesById.put(2, new PaperDimension(8.5D, 11.0D, false));
    sizesById.put(3, new PaperDimension(11.0D, 17.0D, false));
    sizesById.put(4, new PaperDimension(17.0D, 11.0D, false));
    sizesById.put(5, new PaperDimension(8.5D, 14.0D, false));
    sizesById.put(6, new PaperDimension(5.5D, 8.5D, false));
    sizesById.put(7, new PaperDimension(7.25D, 10.5D, false));
    sizesById.put(8, new PaperDimension(297.0D, 420.0D, true));
    sizesById.put(9, new PaperDimension(210.0D, 297.0D, true));
    sizesById.put(10, new PaperDimension(210.0D, 297.0D, true));
    sizesById.put(11, new PaperDimension(148.0D, 210.0D, true));
    sizesById.put(12, new PaperDimension(250.0D, 354.0D, true));
    sizesById.put(13, new PaperDimension(182.0D, 257.0D, true));
    sizesById.put(14, new PaperDimension(8.5D, 13.0D, false));
    sizesById.put(15, new PaperDimension(215.0D, 275.0D, true));
    sizesById.put(16, new PaperDimension(10.0D, 14.0D, false));
    sizesById.put(17, new PaperDimension(11.0D, 17.0D, false));
    sizesById.put(18, new PaperDimension(8.5D, 11.0D, false));
    sizesById.put(19, new PaperDimension(3.875D, 8.875D, false));
    sizesById.put(20, new PaperDimension(4.125D, 9.5D, false));
    sizesById.put(21, new PaperDimension(4.5D, 10.375D, false));
    sizesById.put(22, new PaperDimension(4.276D, 11.0D, false));
    sizesById.put(23, new PaperDimension(5.0D, 11.5D, false));
    
    sizesById.put(27, new PaperDimension(110.0D, 220.0D, true));
    sizesById.put(28, new PaperDimension(162.0D, 229.0D, true));
    sizesById.put(29, new PaperDimension(324.0D, 458.0D, true));
    sizesById.put(30, new PaperDimension(229.0D, 324.0D, true));
    sizesById.put(31, new PaperDimension(114.0D, 162.0D, true));
    sizesById.put(32, new PaperDimension(114.0D, 229.0D, true));
    sizesById.put(33, new PaperDimension(250.0D, 353.0D, true));
    sizesById.put(34, new PaperDimension(176.0D, 250.0D, true));
    sizesById.put(35, new PaperDimension(176.0D, 125.0D, true));
    sizesById.put(36, new PaperDimension(110.0D, 230.0D, true));
    sizesById.put(37, new PaperDimension(3.875D, 7.0D, false));
    sizesById.put(38, new PaperDimension(3.625D, 6.5D, false));
    sizesById.put(39, new PaperDimension(14.875D, 11.0D, false));
    sizesById.put(40, new PaperDimension(8.5D, 12.0D, false));
    sizesById.put(41, new PaperDimension(8.5D, 13.0D, false));
    sizesById.put(42, new PaperDimension(250.0D, 353.0D, true));
    sizesById.put(43, new PaperDimension(100.0D, 148.0D, true));
    sizesById.put(44, new PaperDimension(9.0D, 11.0D, false));
    sizesById.put(45, new PaperDimension(10.0D, 11.0D, false));
    sizesById.put(46, new PaperDimension(15.0D, 11.0D, false));
    sizesById.put(47, new PaperDimension(220.0D, 220.0D, true));
    
    sizesById.put(50, new PaperDimension(9.275D, 12.0D, false));
    sizesById.put(51, new PaperDimension(9.275D, 15.0D, false));
    sizesById.put(52, new PaperDimension(11.69D, 18.0D, false));
    sizesById.put(53, new PaperDimension(9.27D, 12.0D, false));
    sizesById.put(54, new PaperDimension(8.275D, 11.0D, false));
    sizesById.put(55, new PaperDimension(210.0D, 297.0D, true));
    sizesById.put(56, new PaperDimension(9.275D, 12.0D, false));
    sizesById.put(57, new PaperDimension(227.0D, 356.0D, true));
    sizesById.put(58, new PaperDimension(305.0D, 487.0D, true));
    sizesById.put(59, new PaperDimension(8.5D, 12.0D, false));
    sizesById.put(60, new PaperDimension(210.0D, 330.0D, true));
    sizesById.put(61, new PaperDimension(148.0D, 210.0D, true));
    sizesById.put(62, new PaperDimension(182.0D, 257.0D, true));
    sizesById.put(63, new PaperDimension(322.0D, 445.0D, true));
    sizesById.put(64, new PaperDimension(174.0D, 235.0D, true));
    sizesById.put(65, new PaperDimension(201.0D, 276.0D, true));
    sizesById.put(66, new PaperDimension(420.0D, 594.0D, true));
    sizesById.put(67, new PaperDimension(297.0D, 420.0D, true));
    sizesById.put(68, new PaperDimension(322.0D, 445.0D, true));
    sizesById.put(69, new PaperDimension(200.0D, 148.0D, true));
    sizesById.put(70, new PaperDimension(105.0D, 148.0D, true));
    sizesById.put(75, new PaperDimension(11.0D, 19.5D, false));
    sizesById.put(76, new PaperDimension(420.0D, 297.0D, true));
    sizesById.put(77, new PaperDimension(297.0D, 210.0D, true));
    sizesById.put(78, new PaperDimension(210.0D, 148.0D, true));
    sizesById.put(79, new PaperDimension(364.0D, 257.0D, true));
    sizesById.put(80, new PaperDimension(257.0D, 182.0D, true));
    sizesById.put(81, new PaperDimension(148.0D, 100.0D, true));
    sizesById.put(82, new PaperDimension(148.0D, 200.0D, true));
    sizesById.put(83, new PaperDimension(148.0D, 105.0D, true));
    sizesById.put(88, new PaperDimension(128.0D, 182.0D, true));
    sizesById.put(89, new PaperDimension(182.0D, 128.0D, true));
    sizesById.put(90, new PaperDimension(12.0D, 11.0D, false));
    
    sizesById.put(93, new PaperDimension(146.0D, 215.0D, true));
    sizesById.put(94, new PaperDimension(97.0D, 151.0D, true));
    sizesById.put(95, new PaperDimension(97.0D, 151.0D, true));
    sizesById.put(96, new PaperDimension(102.0D, 165.0D, true));
    sizesById.put(97, new PaperDimension(102.0D, 176.0D, true));
    sizesById.put(98, new PaperDimension(125.0D, 176.0D, true));
    
    sizesById.put(99, new PaperDimension(110.0D, 208.0D, true));
    sizesById.put(100, new PaperDimension(110.0D, 220.0D, true));
    sizesById.put(101, new PaperDimension(120.0D, 230.0D, true));
    sizesById.put(102, new PaperDimension(160.0D, 230.0D, true));
    sizesById.put(103, new PaperDimension(120.0D, 309.0D, true));
    sizesById.put(104, new PaperDimension(229.0D, 324.0D, true));
    sizesById.put(105, new PaperDimension(324.0D, 458.0D, true));
    
    sizesById.put(109, new PaperDimension(165.0D, 102.0D, true));
    sizesById.put(110, new PaperDimension(176.0D, 102.0D, true));
    sizesById.put(111, new PaperDimension(176.0D, 125.0D, true));
    sizesById.put(112, new PaperDimension(208.0D, 110.0D, true));
    sizesById.put(113, new PaperDimension(220.0D, 110.0D, true));
    sizesById.put(114, new PaperDimension(230.0D, 120.0D, true));
    sizesById.put(115, new PaperDimension(230.0D, 160.0D, true));
    sizesById.put(116, new PaperDimension(309.0D, 120.0D, true));
    sizesById.put(117, new PaperDimension(324.0D, 229.0D, true));
    sizesById.put(118, new PaperDimension(458.0D, 324.0D, true));
  }
  
  // Metric sizes are stored in millimetres and converted to inches here.
  public static int scaledWidth(int paperSize, int multiplier)
  {
    int result = 0;
    PaperDimension size = sizesById.get(paperSize);
    if (size != null) {
      // For example, a 210 mm width with multiplier 300 gives 210 * 0.0393701 = 8.267721 inches,
      // times 300 = 2480.3, truncated to 2480; an 8.5-inch width gives 2550.
      result = (int)(multiplier * (size.metric ? size.width * 0.0393701D : size.width));
    }
    return result;
  }
  
  public static int scaledHeight(int paperSize, int multiplier)
  {
    int result = 0;
    PaperDimension size = sizesById.get(paperSize);
    if (size != null) {
      // The height uses the same conversion, e.g. 297 mm with multiplier 300 gives 11.69292 * 300
      // = 3507.9, truncated to 3507.
      result = (int)(multiplier * (size.metric ? size.height * 0.0393701D : size.height));
    }
    return result;
  }
  
  public static int widthThousandths(int paperSize)
  {
    int result = 0;
    PaperDimension size = sizesById.get(paperSize);
    if (size != null) {
      // Width in thousandths of an inch, truncated toward zero, e.g. 210 mm gives 8267 and 8.5
      // inches gives 8500.
      result = (int)(1000.0D * (size.metric ? size.width * 0.0393701D : size.width));
    }
    return result;
  }
  
  public static int heightThousandths(int paperSize)
  {
    int result = 0;
    PaperDimension size = sizesById.get(paperSize);
    if (size != null) {
      // For example, 297 mm gives 11692.9, truncated to 11692, and 11 inches gives 11000.
      result = (int)(1000.0D * (size.metric ? size.height * 0.0393701D : size.height));
    }
    return result;
  }
}
