/*
 * Draws JPEG page images and turns them into PDFs with ImagePdfExporter and PreviewMerger. PDFBox
 * then checks each PDF's page count, media box and creation date, and the raw bytes are checked
 * against the cross-reference table's offsets. The second test opens an exported file with
 * Document and has PdfPageAdapter render its pages into ImageViews at full and at half size.
 * Pixels sampled inside and outside the red block show whether each page was drawn and scaled.
 * pageImage writes each image to the app's cache directory, and exportTwoPages adds every progress
 * callback to the caller's list.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.radaee.pdf.Document;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Page images become a PDF through the project's own writer, and the preview's renderer draws its
 * pages back into bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfExportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A white page of 612 x 792 pixels with a red block at 100..300 x 100..400. */
    private String pageImage(String name) throws Exception {
        // The bitmap is 612 x 792 pixels, the same as the 612 x 792 point media box asserted
        // later, so at full size one pixel maps to one point.
        Bitmap page = Bitmap.createBitmap(612, 792, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawRect(100, 100, 300, 400, red);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the block's colours close to pure red and white, so the thresholds
            // in assertRed and assertWhite still hold after JPEG compression.
            page.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private String exportTwoPages(List<int[]> progress) throws Exception {
        List<String> images = Arrays.asList(pageImage("a.jpg"), pageImage("b.jpg"));
        // Each (current, total) callback is stored as a two-element array, in call order.
        return ImagePdfExporter.exportImagesToPdf(context, images, 612, 792, "photo-",
                (current, total) -> progress.add(new int[] {current, total}), null);
    }

    @Test
    public void pageImagesBecomeAValidPdf() throws Exception {
        List<int[]> progress = new ArrayList<>();
        String path = exportTwoPages(progress);
        assertTrue(new File(path).getName().startsWith("photo-"));
        // There is one callback per page, and the second reports current 2, so counting starts at
        // 1.
        assertEquals(2, progress.size());
        assertEquals(2, progress.get(1)[0]);
        try (PDDocument pdf = Loader.loadPDF(new File(path))) {
            assertEquals(2, pdf.getNumberOfPages());
            // PDFBox numbers pages from zero, so this is the second page.
            PDRectangle box = pdf.getPage(1).getMediaBox();
            assertEquals(612f, box.getWidth(), 0f);
            assertEquals(792f, box.getHeight(), 0f);
            assertNotNull(pdf.getDocumentInformation().getCreationDate());
        }
        // startxref names the xref table's offset, whose free entry has generation 65535, and
        // each entry's offset names its object.
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        // The regex captures the digits between "startxref" and a final "%%EOF" and replaces the
        // whole text with them. If the file does not end exactly this way with \n line ends, the
        // text stays unchanged and parseInt throws.
        int xref = Integer.parseInt(text.replaceAll("(?s).*startxref\n(\\d+)\n%%EOF\n$", "$1"));
        // "0 10" opens a subsection of 10 entries, for objects 0 to 9, which is why the loop below
        // stops before 10.
        assertTrue(text.startsWith("xref\n0 10\n0000000000 65535 f \n", xref));
        for (int id = 1; id < 10; id++) {
            // Each xref entry is 20 bytes and the "xref\n0 10\n" header is 10, so entry id starts
            // at xref + 10 + id * 20 and its first 10 characters are the offset. For id 1 that is
            // xref + 30 to xref + 40.
            int offset = Integer.parseInt(text.substring(xref + 10 + id * 20, xref + 20 + id * 20));
            assertTrue(text.startsWith(id + " 0 obj\n", offset));
        }

        // A page size in thousandths of an inch becomes points.
        String merged = PreviewMerger.merge(context, Arrays.asList(pageImage("c.jpg")), 8500, 11000, "web-",
                null, null, 72);
        // 8500 thousandths is 8.5 inches, and at 72 points per inch that gives 612 points. 11000
        // likewise gives 792, so the expected box is 612 x 792 at the origin.
        try (PDDocument pdf = Loader.loadPDF(new File(merged))) {
            assertEquals(new PDRectangle(612, 792).toString(), pdf.getPage(0).getMediaBox().toString());
        }
    }

    @Test
    public void previewRendersTheExportedPages() throws Exception {
        Document document = new Document();
        // Open must return 0 before the adapter can draw from the document.
        assertEquals(0, document.Open(exportTwoPages(new ArrayList<>()), ""));
        FrameLayout pager = new FrameLayout(context);

        // Same size as the page: drawn one to one.
        PdfPageAdapter adapter = new PdfPageAdapter(document, 612, 792);
        assertEquals(2, adapter.getCount());
        // Position 1 renders the second page. (200, 250) lies inside the block 100..300 x
        // 100..400, and (500, 700) lies outside it.
        Bitmap full = bitmapOf(adapter.instantiateItem(pager, 1));
        assertRed(full.getPixel(200, 250));
        assertWhite(full.getPixel(500, 700));

        // Half the size: the page is scaled to fit.
        Bitmap half = bitmapOf(new PdfPageAdapter(document, 306, 396).instantiateItem(pager, 0));
        // At half size the block maps to 50..150 x 50..200, so (100, 125) falls inside it and
        // (200, 125) falls to its right.
        assertRed(half.getPixel(100, 125));
        assertWhite(half.getPixel(200, 125));
        // Closed only after both adapters have rendered their pages.
        document.Close();
    }

    private static Bitmap bitmapOf(Object item) {
        // Expects instantiateItem to return an ImageView holding a BitmapDrawable; any other type
        // fails with a ClassCastException.
        return ((BitmapDrawable) ((ImageView) item).getDrawable()).getBitmap();
    }

    private static void assertRed(int pixel) {
        // The thresholds leave room for JPEG and scaling blur, and the pixel in hex becomes the
        // failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    private static void assertWhite(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 240 && Color.green(pixel) > 240 && Color.blue(pixel) > 240);
    }
}
