/*
 * Renders a Picture into a new bitmap of a requested size, and declares the progress callback that
 * the image-splitting loops report through.
 */
package app.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;

public final class PictureBitmaps
{
  public static Bitmap renderToBitmap(Picture source, int targetWidth, int targetHeight)
  {
    if (source != null)
    {
      int sourceWidth  = source.getWidth();
      int sourceHeight = source.getHeight();
      if ((sourceWidth > 0) && (sourceHeight > 0)) {
        try
        {
          Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          // The scale comes from the width alone and never drops below 0.3, so content can
          // overflow or underfill the bitmap, e.g. a 2000-wide source drawn into 400 pixels uses
          // 0.3, draws 600 wide, and crops the right side.
          float scaledFactor = (float) targetWidth / sourceWidth;
          if (scaledFactor < 0.3F) {
            scaledFactor = 0.3F;
          }
          canvas.scale(scaledFactor, scaledFactor);
          source.draw(canvas);
          return bitmap;
        }
        catch (OutOfMemoryError e) {}
      }
    }
    // A null or empty source, or running out of memory, gives null.
    return null;
  }
  
  public static abstract interface ProgressCallback
  {
    public abstract void onProgress(int total, int current);
  }
}
