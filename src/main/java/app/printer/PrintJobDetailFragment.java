/*
 * Shows a preview of a print job document in the reader_viewer image view. A ready-made preview
 * image file is tried first. If that fails and the document is a PDF, its first page is rendered
 * with PdfRenderer into a bitmap; for any other file type, a failure prompt view is made visible
 * instead. A failed PDF step shows a short toast and skips the remaining rendering.
 */
package app.printer;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * PdfRenderer requires API level 21, which this annotation declares.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PrintJobDetailFragment extends PrintJobDetailFragment2 {

    @Override
    public final void showDocumentThumbnail(View rootView, String fileUri, String previewFile) {
        // Stays true unless a preview image is both decoded and placed in the view; while true,
        // the method falls back to rendering the document.
        boolean fail = true;

        if (previewFile != null && !previewFile.isEmpty()) {
            File image = new File(previewFile);

            if (image.exists()) {
                // decodeFile returns null for an unreadable or non-image file, which also leads to
                // the fallback.
                Bitmap bitmap = BitmapFactory.decodeFile(previewFile);
                ImageView View = (ImageView) rootView.findViewById(R2.IdRes.reader_viewer);

                if (View != null && bitmap != null) {
                    fail = false;
                    Bitmap visible = bitmap;
                    View.setImageBitmap(visible);
                    View.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }
        }

        if (fail) {
            String fileExtension = FileExtensions.getExtension(fileUri);
            // The extension is compared ignoring case, so an upper-case extension also selects the
            // PDF path.
            if (".pdf".equalsIgnoreCase(fileExtension)) {
                ParcelFileDescriptor fileDescriptor = null;
                try {
                    File downloaded = new File(fileUri);
                    // A missing file leaves the descriptor null, which is reported below as a file
                    // that is not ready.
                    fileDescriptor = ParcelFileDescriptor.open(downloaded, ParcelFileDescriptor.MODE_READ_ONLY);
                } catch (FileNotFoundException ex) {}

                if (fileDescriptor != null) {
                    PdfRenderer pdfRenderer = null;
                    PdfRenderer.Page rendererPage = null;

                    try {
                        pdfRenderer = new PdfRenderer(fileDescriptor);
                    } catch (IOException e) {
                        pdfRenderer = null;
                    }

                    if (pdfRenderer != null) {
                        // Only the first page is rendered, and its width and height in points
                        // become the bitmap size.
                        rendererPage = pdfRenderer.openPage(0);
                        int width = rendererPage.getWidth();
                        int height = rendererPage.getHeight();

                        Bitmap bitmap = null;
                        try {
                            // Requests a collection before the large allocation; an
                            // OutOfMemoryError is caught so that a failed allocation shows a toast
                            // instead of crashing.
                            System.gc();
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError | NullPointerException ume) {
                            ume.printStackTrace();
                        }

                        if (bitmap != null) {
                            // The bitmap is filled with a solid color first, so areas the page
                            // leaves transparent are not transparent in the preview.
                            bitmap.eraseColor(0xFFFFFFFF);
                            // A null clip and a null transform draw the whole page scaled to the
                            // bitmap.
                            rendererPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                            ImageView View = (ImageView) rootView.findViewById(R2.IdRes.reader_viewer);
                            if (View != null) {
                                View.setImageBitmap(bitmap);
                                View.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            }
                        } else {
               	            Toast.makeText(getActivity(), "Bitmap could not be created", Toast.LENGTH_SHORT).show();
                        }

                        // The page is closed before its renderer, and the renderer before the
                        // descriptor; PdfRenderer allows only one open page at a time.
                        rendererPage.close();
                        pdfRenderer.close();
                    } else {
                        Toast.makeText(getActivity(), "PdfRenderer could not be created", Toast.LENGTH_SHORT).show();
                    }

                    try {
                        fileDescriptor.close();
                    } catch (IOException ce) {
                    }
                } else {
       		        Toast.makeText(getActivity(), "File is not Ready", Toast.LENGTH_SHORT).show();
                }
            } else if (rootView != null) {
                // A document that is not a PDF and has no preview image gets the failure prompt
                // instead of an image.
                View fail_View = rootView.findViewById(R2.IdRes.reader_viewer_fail_prompt_textview);
                if (fail_View != null) {
                    fail_View.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
