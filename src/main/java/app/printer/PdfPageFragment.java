/*
 * Shows a document preview in a details view, together with a page label and a page slider.
 * showDocumentThumbnail first tries to decode an image file at previewUri. If that fails, it opens
 * the file named by tag in the fragment's single Document, renders page 0 into a white bitmap and
 * shows it, or shows a failure prompt instead. The same Document sets the total in updatePageLabel
 * and is closed in onDestroy. onActivityCreated must bind the label view before onStart calls
 * updatePageLabel.
 */
package app.printer;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Page;

import java.io.File;
import java.util.Locale;

/**
 *  Fragment to display the first page of a PDF document using page rendering provided by the
 *   Radaee library's interface.
 */
public class PdfPageFragment extends PrintJobDetailFragment2 {

  /**
   * Created in onCreate, reopened on each rendering call of showDocumentThumbnail and closed in
   * onDestroy; whether it is open decides the page total in the label.
   */
  private Document pdfDocument;

  /**
   * Slider progress units per page; onActivityCreated sets it to 2 * numPagesToGenerate(1) = 2 *
   * 10 = 20.
   */
  protected int sliderScale;
  protected TextView pageNumberView;
  protected SeekBar pageSlider;
  protected boolean pageReady;

  // viewport for page rendering
  private ImageView pageImage;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    pdfDocument = new Document();

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    View rootView = getView();
    pageReady = false;

    if ( null != rootView ) {
      pageNumberView = (TextView) rootView.findViewById(ResourceIds.ViewIds.pageNumber);

      pageSlider = (SeekBar) rootView.findViewById(ResourceIds.ViewIds.pageSlider);
      pageSlider.setVisibility(View.INVISIBLE);

      int thumbPageCount = -1;
      int secondMinimum = 1;
      // Always evaluates to 1, so the slider range set below is 0 to 1.
      int pageCount = Math.max(thumbPageCount, secondMinimum);
      sliderScale = 2 * numPagesToGenerate(pageCount);

      // set listener and range of the page number slider
      pageSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int newValue, boolean b) {
          // Rounds progress to the nearest page by adding half of sliderScale before dividing;
          // with sliderScale 20, progress 1 gives (1 + 10) / 20 = 0.
          newValue += sliderScale / 2;
          newValue /= sliderScale;
          updatePageLabel(newValue);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
          ; // leave this empty
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
          int newPage = seekBar.getProgress();
        }
      });

      pageSlider.setMax(pageCount);
    }
  }

  /**
   * Ceiling of 10 divided by pg: pg 1 gives (1 + 9) / 1 = 10, and pg 3 gives 12 / 3 = 4; pg must
   * be positive.
   */
  private int numPagesToGenerate(int pg) {
    return (pg + 10 - 1) / pg;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Shows page 1 of 1 until a document is open, because the total falls back to 1.
    updatePageLabel(0);
  }

  @Override
  public void onDestroy() {

    // Only an open document is closed, and this runs before the superclass teardown.
    if (pdfDocument != null) {
      if (pdfDocument.IsOpened()) {
        pdfDocument.Close();
      }
    }

    super.onDestroy();
  }

  protected final void updatePageLabel(int newPageNumber) {
    Configuration here = getResources().getConfiguration();
    Locale currentlySet = here.locale;
    String numConfig = getString(ResourceIds.StringIds.LABEL_PAGE);
    // The page is shown 1-based, out of the open document's pages (1 while none is open).
    int total = pdfDocument != null && pdfDocument.IsOpened() ? pdfDocument.GetPageCount() : 1;
    // Example: label text L and page index 0 of a 3-page document give "   L 1 / 3   ".
    String displayString = "   " + numConfig + String.format(currentlySet, " %d / %d   ", (newPageNumber + 1), total);

    pageNumberView.setText(displayString);
  }

  @Override
  public final void showDocumentThumbnail(View detailsView, String tag, String previewUri) {

    if (detailsView == null) {
      return;
    }

    boolean thumbnailOK = false;

    // preview image must have a URL which exists in the local device filesystem and an ImageView
    Bitmap thumbnail = null;
    // Only an existing, non-empty local path is decoded; decodeFile returns null for undecodable
    // files, which falls through to the document path.
    if (previewUri != null && !previewUri.isEmpty() && new File(previewUri).exists()) {
      thumbnail = BitmapFactory.decodeFile(previewUri);
    }

    if (thumbnail != null) {
      ImageView thumbView = (ImageView) detailsView.findViewById(ResourceIds.ViewIds.reader_viewer);
      if (thumbView != null) {
        thumbView.setImageBitmap(thumbnail);
        thumbnailOK = true;
        thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }
    }
    // A shown thumbnail ends the method, so no document is opened.
    if (thumbnailOK) {
      return;
    }

    // if thumbnail is not available, check the "printability" of the file
    boolean canDisplay = false;

    // obtain the file extension before calling the content checker method
    if (tag != null) {
      // Only the tag's extension decides whether rendering is tried; a null tag keeps canDisplay
      // false and leads to the failure prompt.
      canDisplay = FileExtensions.isPrintableImagePath(FileExtensions.getExtension(tag));
    }

    // set up the document viewer depending on type of file
    pageImage = (ImageView) detailsView.findViewById(ResourceIds.ViewIds.reader_viewer);

    if (canDisplay) {
      if (tag != null && !tag.isEmpty() && pdfDocument != null) {
        // Closes the previous file so the single Document instance holds only the newly opened
        // one.
        if (pdfDocument.IsOpened()) {
          pdfDocument.Close();
        }

        // The tag is used as the file path; result codes not listed below leave the view
        // unchanged.
        int errorCode = pdfDocument.Open(tag, "");

        switch (errorCode) {
          case 0:
            // First page size, truncated to ints for the bitmap; ARGB_8888 uses 4 bytes per pixel,
            // so a 612 by 792 page needs 1,939,536 bytes.
            float width = pdfDocument.GetPageWidth(0);
            float height = pdfDocument.GetPageHeight(0);

            try {
              System.gc();
              Bitmap bmpPdfPage = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
              // Opaque white background, so areas the renderer leaves untouched appear white.
              int fillColor = 0xFFFFFFFF;
              bmpPdfPage.eraseColor(fillColor);

              // flip vertically to map PDF coordinates onto the bitmap
              Matrix mat = new Matrix(1, -1, 0, height);
              Page page = pdfDocument.GetPage(0);
              boolean ok = page.RenderToBmp(bmpPdfPage, mat);
              // The page is closed right after rendering, and the bitmap keeps the result.
              page.Close();

              // A failed render leaves the image view as it was.
              if (ok)
              {
                pageImage.setImageBitmap(bmpPdfPage);
                pageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
              }

            } catch (OutOfMemoryError e) {
              // An allocation or rendering failure is only logged, and the view keeps its previous
              // content.
              e.printStackTrace();
            } catch (NullPointerException e) {
              e.printStackTrace();
            }

            break;

          // the document could not be opened
          case -10:
          case -3:
          case -2:
          case -1:
            // Hides the viewer and shows the failure prompt, as the unsupported-type branch below
            // also does.
            pageImage.setVisibility(View.INVISIBLE);
            View rootView = getView();
            if (rootView != null) {
              View failedPrompt = rootView.findViewById(ResourceIds.ViewIds.reader_viewer_fail_prompt_textview);
              failedPrompt.setVisibility(View.VISIBLE);
            }

            break;

        }
      }

    } else {
      // unsupported document type
      pageImage.setVisibility(View.INVISIBLE);
      View rootView = getView();
      if (rootView != null) {
        View failedPrompt = rootView.findViewById(ResourceIds.ViewIds.reader_viewer_fail_prompt_textview);
        failedPrompt.setVisibility(View.VISIBLE);
      }
    }
  }

}
