/*
 * Turns a large image into printable pages. splitPicture renders a Picture into fixed-size PNG
 * tiles. splitImage chooses a page-shaped cell size from the whole-image and paper sizes in its
 * input map; for each cell, buildSubImage stitches the overlapping stored tiles onto one bitmap,
 * and saveResultPage centres or scales that bitmap onto a padded white page saved as JPEG. The
 * input map carries the image, paper and input-tile layout, while combineMap carries the output
 * cell layout. Progress is reported after each tile or page, and a non-null task reporting
 * cancellation stops the loops early.
 */
package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class ImageSplitter
{
  /**
   * Returns saved page paths in row-major order and leaves out pages whose save failed; m must be
   * non-null, but cb may be null.
   */
  public static ArrayList<String> splitImage(Context context, String basePath, HashMap<String, Integer> map, PictureBitmaps.ProgressCallback m, DocumentPreviewTask cb)
  {
    ArrayList<String> result = new ArrayList();
    
    // Each lookup unboxes its value, so a missing key throws NullPointerException.
    int imageWidth = map.get("key_whole_image_width").intValue();
    int imageHeight = map.get("key_whole_image_height").intValue();
    
    int targetWidth = map.get("key_target_paper_width").intValue();
    int targetHeight = map.get("key_target_paper_height").intValue();
    
    
    // Every branch below yields a cell with the page's width-to-height ratio, up to integer
    // truncation, so the later scaling onto the page stays uniform.
    boolean isWidthPortrait = imageWidth <= targetWidth;
    boolean isHeightPortrait = imageHeight <= targetHeight;
    int iniWidth = 0;
    int iniHeight = 0;
    Point size;
    if (isWidthPortrait)
    {
      if (isHeightPortrait)
      {
        // The whole image fits on one page, so the cell is exactly the page and only one page
        // results.
        size = new Point(targetWidth, targetHeight);
      }
      else
      {
        // An image up to 25% taller than the page stays on a single page row. For an 800x1200
        // image on a 1000x1000 page, the page is 1200x1200.
        if (imageHeight <= targetHeight * 1.25F)
        {
          iniHeight = imageHeight;
          iniWidth = targetWidth * iniHeight / targetHeight;
        }
        else
        {
          if (PrinterMediaUtils.isNearMultiple(imageHeight, targetHeight))
          {
            int division = imageHeight / targetHeight;
            int subSectionCount;
            // division is at least 1 because imageHeight exceeds targetHeight here; these lines
            // round imageHeight / division up, e.g. 2051 over 2 gives 1026, while 2050 gives 1025.
            if (imageHeight / division * division < imageHeight) {
              subSectionCount = imageHeight / division + 1;
            } else {
              subSectionCount = imageHeight / division;
            }
            iniHeight = subSectionCount;
            iniWidth = targetWidth * iniHeight / targetHeight;
          }
          else
          {
            // Heights that are not near a multiple fall back to page-size cells stacked down the
            // image.
            iniWidth = targetWidth;
            iniHeight = targetHeight;
          }
        }
        size = new Point(iniWidth, iniHeight);
      }
    }
    else if (isHeightPortrait)
    {
      // Mirror of the tall case: an image up to 25% wider stays on one page, e.g. 1200x800 on a
      // 1000x1000 page gives a 1200x1200 cell and one page.
      if (imageWidth <= targetWidth * 1.25F)
      {
        iniWidth = imageWidth;
        iniHeight = iniWidth * targetHeight / targetWidth;
      }
      else
      {
        if (PrinterMediaUtils.isNearMultipleQuarter(imageWidth, targetWidth))
        {
          int dd = imageWidth / targetWidth;
          // Truncating division, e.g. 2300 wide on a 1000-wide page gives dd 2 and a cell 1150
          // wide and 1150 high.
          int subSectionCount = imageWidth / dd;
          iniWidth = subSectionCount;
          iniHeight = iniWidth * targetHeight / targetWidth;
        }
        else
        {
          iniWidth = targetWidth;
          iniHeight = targetHeight;
        }
      }
      size = new Point(iniWidth, iniHeight);
    }
    else if (PrinterMediaUtils.isNearMultipleQuarter(imageWidth, targetWidth))
    {
      // Both sides exceed the page, so the width is split into imageWidth / targetWidth equal
      // columns; ww is at least targetWidth, so hh is at least targetHeight.
      int ww = imageWidth / (imageWidth / targetWidth);
      
      float wwf = ww;
      // dw is the fraction by which a column overshoots the page width, e.g. 0.1 for 1100 on 1000,
      // which shrinks the leftover tolerance below to 15% of a page.
      float dw = wwf / targetWidth - 1.0F;
      int hh = ww * targetHeight / targetWidth;
      
      // count is 0 only when imageHeight < hh, and df then exceeds the tolerance, so the division
      // by count in the next branch never sees zero.
      int count = imageHeight / hh;
      
      // df is how far the image height runs past count whole page heights.
      int df = imageHeight - targetHeight * count;
      // Leftover rows are absorbed when they stay within 25% of a page, minus the width overshoot.
      // For a 2000x2100 image on a 1000x1000 page: hh is 1050 and the width is 1050*1000/1000 =
      // 1050.
      if (df <= targetHeight * (0.25F - dw))
      {
        hh = imageHeight / count;
        int dw_ = hh * targetWidth / targetHeight;
        iniWidth += dw_;
        iniHeight = hh;
      }
      else
      {
        // Otherwise keep the equal-width column and its page-shaped height, and leave the extra
        // rows to the rounded-up count below.
        iniWidth = ww;
        iniHeight = hh;
      }
      size = new Point(iniWidth, iniHeight);
    }
    else if (PrinterMediaUtils.isNearMultiple(imageHeight, targetHeight))
    {
      // For 1500x2200 on a 1000x1000 page: dh = 2200/2 = 1100 and the width is 1100*1000/1000 = 1100.
      int dh = imageHeight / (imageHeight / targetHeight);
      
      int ww = dh * targetWidth / targetHeight;
      iniWidth += ww;
      iniHeight = dh;
      size = new Point(iniWidth, iniHeight);
    }
    else
    {
      // Neither side is near a page multiple, so page-size cells tile the whole image.
      size = new Point(targetWidth, targetHeight);
    }
    // Copy back from size, because the first branch leaves iniWidth and iniHeight at 0.
    iniWidth = size.x;
    iniHeight = size.y;
    
    // Rounded-up counts give a partial strip at the right or bottom its own page, e.g. 2101 high
    // with 1050-high cells gives 3 rows.
    int totalShortSize = imageHeight / iniHeight;
    if (imageHeight / iniHeight * iniHeight < imageHeight) {
      totalShortSize++;
    }
    int totalLongSize = imageWidth / iniWidth;
    if (imageWidth / iniWidth * iniWidth < imageWidth) {
      totalLongSize++;
    }
    int totalSubImageSize = totalShortSize * totalLongSize;
    
    HashMap<String, Integer> combineMap = new HashMap();
    combineMap.put("key_image_horizontal_count", Integer.valueOf(totalLongSize));
    combineMap.put("key_image_vertical_count", Integer.valueOf(totalShortSize));
    combineMap.put("key_first_sub_image_width", Integer.valueOf(iniWidth));
    combineMap.put("key_first_sub_image_height", Integer.valueOf(iniHeight));
    // Margin in pixels that saveResultPage keeps around the cell on every page.
    combineMap.put("key_result_image_padding", Integer.valueOf(18));
    for (int hi = 0; hi < totalShortSize; hi++) {
      // Cancellation is checked only here, so once cb reports it, each remaining row skips all its
      // pages and makes no progress calls.
      for (int li = 0; (li < totalLongSize) && ((cb == null) || (!cb.isCancelled())); li++)
      {
        String dstFilePath = buildSubImage(context, basePath, map, combineMap, li, hi);
        if (dstFilePath != null) {
          result.add(dstFilePath);
        }
        // current is the zero-based index of the page just handled, so the last call passes total
        // - 1, even for a page that failed to save.
        m.onProgress(totalSubImageSize, hi * totalLongSize + li);
      }
    }
    return result;
  }
  
  /**
   * Builds output cell (curCol, curRow): map describes the stored input tiles, whose last column
   * and row use the last sizes, and combineMap describes the output cells.
   */
  private static String buildSubImage(Context context, String basePath, HashMap<String, Integer> map, HashMap<String, Integer> combineMap, int curCol, int curRow)
  {
    int iniWidth = map.get("key_first_sub_image_width").intValue();
    int iniHeight = map.get("key_first_sub_image_height").intValue();
    int lastWidth = map.get("key_last_sub_image_width").intValue();
    int lastHeight = map.get("key_last_sub_image_height").intValue();
    int verticalCount = map.get("key_image_vertical_count").intValue();
    int horizontalCount = map.get("key_image_horizontal_count").intValue();
    
    int iniWidthCombined = combineMap.get("key_first_sub_image_width").intValue();
    int iniHeightCombined = combineMap.get("key_first_sub_image_height").intValue();
    int verticalCountCombined = combineMap.get("key_image_vertical_count").intValue();
    int horizontalCountCombined = combineMap.get("key_image_horizontal_count").intValue();
    
    int imageWidth = map.get("key_whole_image_width").intValue();
    int imageHeight = map.get("key_whole_image_height").intValue();
    
    // The cell's span in whole-image pixels is clamped at the right and bottom, but the bitmap
    // keeps full cell size, so an edge cell leaves the outside part transparent, and that part
    // shows white once drawn on the page.
    int curX = curCol * iniWidthCombined;
    int curY = curRow * iniHeightCombined;
    int dstRight = curX + iniWidthCombined;
    if (dstRight > imageWidth) {
      dstRight = imageWidth;
    }
    int dstBottom = curY + iniHeightCombined;
    if (dstBottom > imageHeight) {
      dstBottom = imageHeight;
    }
    Bitmap bitmap = Bitmap.createBitmap(iniWidthCombined, iniHeightCombined, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    
    // Indices of the input tiles touching the cell: the start rounds down and the exclusive end
    // rounds up, e.g. cell [1050, 2100) over 1000-wide tiles covers tiles 1 and 2.
    int startColIndex = curX / iniWidth;
    int startRowIndex = curY / iniHeight;
    
    int endColIndex = dstRight / iniWidth;
    int endRowIndex = dstBottom / iniHeight;
    if (endColIndex * iniWidth < dstRight) {
      endColIndex++;
    }
    if (endRowIndex * iniHeight < dstBottom) {
      endRowIndex++;
    }
    for (int ci = startColIndex; ci < endColIndex; ci++) {
      for (int ri = startRowIndex; ri < endRowIndex; ri++)
      {
        String subImageFilePath = FileLocator.tilePath(basePath, verticalCount, horizontalCount, ri, ci);
        Bitmap subBitmap = BitmapFactory.decodeFile(subImageFilePath);
        // A tile that fails to decode is skipped, which leaves its part of the cell blank.
        if (subBitmap != null)
        {
          int dx = ci * iniWidth;
          // The final column uses lastWidth and every other column uses iniWidth; rows follow the
          // same rule with lastHeight.
          int dw = lastWidth;
          if (ci + 1 != horizontalCount) {
            dw = iniWidth;
          }
          Point[] l = clipRanges(dx, dx + dw, curCol * iniWidthCombined, (curCol + 1) * iniWidthCombined);
          
          int dy = ri * iniHeight;
          int dh = lastHeight;
          if (ri + 1 != verticalCount) {
            dh = iniHeight;
          }
          Point[] t = clipRanges(dy, dy + dh, curRow * iniHeightCombined, (curRow + 1) * iniHeightCombined);
          
          // clipRanges returns start/end pairs in Point.x and Point.y: index 0 lies inside the
          // tile and index 1 inside the cell.
          Rect srcRect = new Rect(l[0].x, t[0].x, l[0].y, t[0].y);
          Rect dstRect = new Rect(l[1].x, t[1].x, l[1].y, t[1].y);
          canvas.drawBitmap(subBitmap, srcRect, dstRect, null);
          
          // Each decoded tile is freed right after drawing, so only one tile bitmap is held at a
          // time.
          subBitmap.recycle();
        }
      }
    }
    String combinedImageFileName = FileLocator.tileFileName(verticalCountCombined, curRow, horizontalCountCombined, curCol, ".jpg");
    
    // saveResultPage recycles the cell bitmap, so it must not be used after this call.
    return saveResultPage(context, bitmap, map, combineMap, combinedImageFileName);
  }
  
  /**
   * Draws the cell onto a white page of paper size and saves it as JPEG under preview; returns
   * null when an OutOfMemoryError is caught.
   */
  private static String saveResultPage(Context context, Bitmap bitmap, HashMap<String, Integer> map, HashMap<String, Integer> combineMap, String fileName)
  {
    int pageWidth = map.get("key_target_paper_width").intValue();
    int pageHeight = map.get("key_target_paper_height").intValue();
    int padding = combineMap.get("key_result_image_padding").intValue();
    try
    {
      Bitmap rp = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(rp);
      // -1 as an ARGB int is opaque white.
      canvas.drawColor(-1);
      Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
      Rect dstRect = new Rect(padding, padding, rp.getWidth() - padding, rp.getHeight() - padding);
      // A cell smaller than the padded area in both dimensions is centred at its own size; any
      // other cell is stretched to the padded area, e.g. on a 1000x1000 page a 1200x1200 cell
      // shrinks to 964x964, while a 900x900 cell sits at 50..950.
      if ((dstRect.width() > srcRect.width()) && (dstRect.height() > srcRect.height()))
      {
        int dx = (rp.getWidth() - bitmap.getWidth()) / 2;
        int dy = (rp.getHeight() - bitmap.getHeight()) / 2;
        dstRect.set(dx, dy, rp.getWidth() - dx, rp.getHeight() - dy);
      }
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setFilterBitmap(true);
      paint.setDither(true);
      
      canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
      bitmap.recycle();
      
      return saveBitmap(context, rp, "preview", fileName, Bitmap.CompressFormat.JPEG);
    }
    catch (OutOfMemoryError e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  // Returns the overlap of [r1x, r1y) with [r2x, r2y): the span relative to the
  // first range, then the span relative to the second range.
  private static Point[] clipRanges(int r1x, int r1y, int r2x, int r2y)
  {
    // For example, tile [1000, 2000) against cell [1050, 2100) gives source 50..1000 and
    // destination 0..950, and tile [2000, 3000) against the same cell gives source 0..100 and
    // destination 950..1050.
    int srcStart;
    int srcEnd;
    int dstStart;
    int dstEnd;
    if (r1x == r2x)
    {
      srcStart = 0;
      srcEnd = r1y > r2y ? r2y - r1x : r1y - r1x;
      dstStart = 0;
      dstEnd = r1y > r2y ? r2y - r1x : r1y - r1x;
    }
    else
    {
      if (r1x > r2x)
      {
        srcStart = 0;
        srcEnd = r1y > r2y ? r2y - r1x : r1y - r1x;
        
        dstStart = r1x - r2x;
      }
      else
      {
        srcStart = r2x - r1x;
        srcEnd = r1y > r2y ? r2y - r1x : r1y - r1x;
        
        dstStart = 0;
      }
      dstEnd = r1y > r2y ? r2y - r2x : r1y - r2x;
    }
    return new Point[] { new Point(srcStart, srcEnd), new Point(dstStart, dstEnd) };
  }
  
  /**
   * Cuts picture into tiles of at most maxWidth x maxHeight and saves them as PNG under raw, row
   * by row; both limits must be positive, or the divisions throw ArithmeticException.
   */
  public static ArrayList<String> splitPicture(Context context, Picture picture, int maxWidth, int maxHeight, PictureBitmaps.ProgressCallback m, PictureExportTask cb)
  {
    int width = picture.getWidth();
    int height = picture.getHeight();
    // Rounded-up counts, e.g. a 2500-wide picture with 1000-wide tiles gives 3 columns, the last
    // one 500 wide.
    int colCount = width / maxWidth;
    if (width > colCount * maxWidth) {
      colCount++;
    }
    int rowCount = height / maxHeight;
    if (height > rowCount * maxHeight) {
      rowCount++;
    }
    int totalCount = colCount * rowCount;
    ArrayList<String> result = new ArrayList();
    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
      for (int colIndex = 0; colIndex < colCount; colIndex++)
      {
        // A cancelled task ends the call at once and returns the tiles saved so far.
        if ((cb != null) && (cb.isCancelled())) {
          return result;
        }
        int y = rowIndex * maxHeight;
        int x = colIndex * maxWidth;
        Bitmap bitmap = null;
        try
        {
          if (picture != null)
          {
            int pictureWidth = picture.getWidth();
            int pictureHeight = picture.getHeight();
            int tileWidth = pictureWidth - x;
            int tileHeight = pictureHeight - y;
            
            tileWidth = tileWidth > maxWidth ? maxWidth : tileWidth;
            tileHeight = tileHeight > maxHeight ? maxHeight : tileHeight;
            if ((tileWidth > 0) && (tileHeight > 0))
            {
              bitmap = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
              Canvas canvas = new Canvas(bitmap);
              // Shifting the canvas by the tile origin draws just that region of the picture at
              // the bitmap's origin, and everything outside it is clipped.
              canvas.translate(-x, -y);
              picture.draw(canvas);
            }
          }
        }
        catch (OutOfMemoryError e)
        {
          // Running out of memory ends the whole split and returns the paths saved so far.
          e.printStackTrace();
          return result;
        }
        if (bitmap != null)
        {
          String fileName = FileLocator.tileFileName(rowCount, rowIndex, colCount, colIndex, ".png");
          String path = saveBitmap(context, bitmap, "raw", fileName, Bitmap.CompressFormat.PNG);
          if (path != null) {
            result.add(path);
          }
          bitmap.recycle();
        }
        // Progress is reported for every tile, including tiles that were empty or not saved.
        m.onProgress(totalCount, rowIndex * colCount + colIndex);
      }
    }
    return result;
  }
  
  /**
   * Writes bitmap at quality 100 to the file FileLocator.outputFile gives; returns its absolute
   * path, or null when context or bitmap is null, no file is given, or the file cannot be opened.
   */
  public static String saveBitmap(Context context, Bitmap bitmap, String internalDir, String fileName, Bitmap.CompressFormat cp)
  {
    String tmpPath = null;
    if ((context != null) && (bitmap != null))
    {
      File file = FileLocator.outputFile(context, internalDir, fileName);
      if (file != null)
      {
        FileOutputStream out = null;
        try
        {
          out = new FileOutputStream(file);
          // The path is recorded as soon as the stream opens, before compression runs, so it is
          // returned whatever compress reports.
          tmpPath = file.getAbsolutePath();
        }
        catch (FileNotFoundException e)
        {
          e.printStackTrace();
        }
        if (out != null)
        {
          bitmap.compress(cp, 100, out);
          try
          {
            out.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    return tmpPath;
  }
}
