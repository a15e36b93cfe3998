package app.printer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Writes page images as a PDF whose page size is given in thousandths of an inch.
 */
public final class PreviewMerger {

    /**
     * The images fill each page whatever their resolution, so dpi (that of the images) does not
     * change the page size. Returns the PDF's path, or null.
     */
    public static String merge(Context context, List<String> images, int pageWidth, int pageHeight, String prefix,
            ProgressListener listener, AsyncTask task, int dpi) {
        return ImagePdfExporter.exportImagesToPdf(context, images, pageWidth * 72 / 1000, pageHeight * 72 / 1000,
                prefix, listener, task);
    }
}
