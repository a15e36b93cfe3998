/*
 * Pager adapter that shows one image file per page, taken from the list of paths given at
 * construction. Each page is built on demand in instantiateItem: a missing file or an out-of-range
 * position yields no page, and otherwise an ImageView is added to the container. With a positive
 * target size, the image is drawn centred on a white canvas of exactly that size, and it is scaled
 * first when the source is larger. Without a target size, the file is decoded at full size.
 */
package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter {
  private final List<String> paths;
  private final int targetWidth;
  private final int targetHeight;

  public ImagePagerAdapter(ArrayList<String> paths, int targetWidth, int targetHeight) {
    this.paths = paths;
    this.targetWidth = targetWidth;
    this.targetHeight = targetHeight;
  }

  /**
   * Zero target sizes select the full-size decode path in instantiateItem.
   */
  public ImagePagerAdapter(ArrayList<String> paths) {
    this(paths, 0, 0);
  }

  @Override
  public final int getCount() {
    return paths == null ? 0 : paths.size();
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    final ImageView view = (ImageView) object;
    if (null != view) {
      view.setImageBitmap(null);
      container.removeView(view);
    }
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    if (paths != null && paths.size() > position && paths.get(position) != null) {
      final String path = paths.get(position);
      final File f = new File(path);
      if (f.exists()) {
        final Context ctx = container.getContext();

        final ImageView view = new ImageView(ctx);
        System.gc();
        if (targetWidth > 0 && targetHeight > 0) {
          final int w = targetWidth;
          final int h = targetHeight;

          final BitmapFactory.Options opts = new BitmapFactory.Options();
          opts.inJustDecodeBounds = true;
          // Bounds-only decode: it fills outWidth and outHeight without allocating pixels.
          BitmapFactory.decodeFile(path, opts);
          final int src_w = opts.outWidth;
          final int src_h = opts.outHeight;

          Bitmap bmp = null;

          boolean needs_scale = false;

          if (w < src_w || h < src_h) needs_scale = true;

          if (needs_scale) {
            // For a 400x300 target and a 1600x900 source, rx is 3 and ry is 4, so the first branch
            // calls scale with 1600 and 400. An 800x900 source gives rx 3 and ry 2, so the second
            // branch passes 800 and 266.
            float rx = (float) src_h / (float) h;
            float ry = (float) src_w / (float) w;
            if (ry > rx)
              bmp = BitmapScaler.scale(path, src_w, w);
            else bmp = BitmapScaler.scale(path, src_w, (int) (src_w / rx));
          }

          // Used when the source already fits or when scaling returned nothing.
          if (bmp == null) bmp = BitmapFactory.decodeFile(path);

          final Bitmap scaled = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
          final Canvas canvas = new Canvas(scaled);
          canvas.drawColor(Color.WHITE);

          if (bmp != null) {
            final int scaled_w = bmp.getWidth();
            final int target_h = bmp.getHeight();
            // Offsets use integer division, so a 400x225 bitmap on a 400x300 canvas lands at y 37.
            canvas.drawBitmap(bmp, (w - scaled_w) / 2, (h - target_h) / 2, null);
          }
          view.setImageBitmap(scaled);
        } else {
          try {
            view.setImageBitmap(BitmapFactory.decodeFile(path));
          } catch (OutOfMemoryError e) {
            e.printStackTrace();
          }
        }

        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        container.addView(view);

        return view;
      }
    }
    return null;
  }

  @Override
  public final CharSequence getPageTitle(int position) {
    return String.valueOf(position + 1);
  }
}
