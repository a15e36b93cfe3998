/*
 * Feeds PDF pages to a ViewPager, rendering each requested page into a fixed-size white bitmap
 * shown in a new ImageView. The page count comes from the Document, and a page that fails to
 * render or runs out of memory yields no view.
 */
package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Page;

public final class PdfPageAdapter extends PagerAdapter {
  /**
   * When null, the adapter reports zero pages and creates no views.
   */
  private final Document document;
  private final int pageWidth, pageHeight;

  public PdfPageAdapter(Document document, int pageWidth, int pageHeight) {
    this.document = document;
    this.pageWidth = pageWidth;
    this.pageHeight = pageHeight;
  }

  @Override
  public final int getCount() {
    return document == null ? 0 : document.GetPageCount();
  }

  @Override
  public final boolean isViewFromObject(final View view, final Object object) {
    return view == object;
  }

  @Override
  public final void destroyItem(ViewGroup collection, int position, Object view) {
    ImageView image = (ImageView) view;
    if (image != null) {
      // Clearing the bitmap before removal drops the view's reference to the page image.
      image.setImageBitmap(null);
      collection.removeView(image);
    }
  }

  @Override
  public final Object instantiateItem(final ViewGroup collection, final int position) {
    if (document != null) {
      try {
        System.gc();
        Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        float width = document.GetPageWidth(position), height = document.GetPageHeight(position);
        int imageWidth = (int) width, imageHeight = (int) height;
        // The negative y scale flips page coordinates, so each offset pair places the page's
        // bottom-left corner in the bitmap.
        Matrix m = new Matrix(1, -1, 0, pageHeight);
        float xScaleRatio = (pageWidth * 1f) / imageWidth, yScaleRatio = (pageHeight * 1f) / imageHeight;
        // A page that fits both ways is drawn at scale 1 and centered; a 400x600 page in an
        // 800x1000 bitmap gives left 200 and bottom 800.
        if (xScaleRatio >= 1 && yScaleRatio >= 1) {
          float left = (pageWidth - imageWidth) / 2, bottom = (pageHeight + imageHeight) / 2;
          m = new Matrix(1, -1, left, bottom);
        } else {
          // Otherwise the smaller ratio shrinks the page to fit; a width-limited page is centered
          // vertically, a height-limited one centered horizontally with its bottom at the bitmap
          // height.
          if (xScaleRatio <= yScaleRatio) {
            m = new Matrix(xScaleRatio, -xScaleRatio, 0f, (pageHeight + imageHeight * xScaleRatio) / 2f);
          } else {
            m = new Matrix(yScaleRatio, -yScaleRatio, (pageWidth - imageWidth * yScaleRatio) / 2f, pageHeight);
          }
        }
        Page page = document.GetPage(position);
        // The page is closed on both paths, and a failed render recycles the bitmap so no view is
        // added.
        if (page != null && page.RenderToBmp(bitmap, m)) {
          page.Close();
        } else {
          if (page != null) {
            page.Close();
          }
          bitmap.recycle();
          bitmap = null;
        }
        if (bitmap != null) {
          Context context = collection.getContext();
          ImageView imageView = new ImageView(context);
          imageView.setImageBitmap(bitmap);
          imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
          collection.addView(imageView);
          return imageView;
        }
      } catch (OutOfMemoryError e) {
        e.printStackTrace();
      }
    }
    // Reached with no document, a failed render or an OutOfMemoryError.
    return null;
  }

  @Override
  public final CharSequence getPageTitle(final int position) {
    return String.valueOf(position + 1);
  }
}
