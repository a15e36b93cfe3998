package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.net.Uri;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/**
 * A captured web page taller than the paper is cut into raw tiles (PictureExportTask), then made
 * into paper pages and a PDF (DocumentPreviewTask through ImageSplitter.splitImage).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSplitterTest {
    private static final float LETTER = 8.5f / 11f;
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    /**
     * A white page 980 wide and the given height with a black 400 x 400 square at each top, made
     * into Letter pages; checks every page and the PDF, and returns the number of pages.
     */
    private int print(int height, int... squareTops) throws Exception {
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(980, height);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        for (int top : squareTops) {
            canvas.drawRect(290, top, 690, top + 400, black);
        }
        picture.endRecording();
        HashMap<String, String> info = new HashMap<>();
        info.put("key_print_option_media_size", "1");
        String raw = new PictureExportTask(activity, null, null, "export")
                .doInBackground(new PagePreview(picture, info));
        assertNotNull(raw);

        String[] result = new DocumentPreviewTask(activity, null, null, "preview")
                .doInBackground(new Attachment(Uri.fromFile(new File(raw)), 1, "Portrait"));
        String[] pages = new File(result[0]).list();
        Arrays.sort(pages, FileLocator.comparator());
        assertEquals(squareTops.length, pages.length);
        for (String name : pages) {
            Bitmap page = BitmapFactory.decodeFile(new File(result[0], name).getPath());
            assertEquals(LETTER, (float) page.getWidth() / page.getHeight(), 0.01f);
            int[] box = darkBox(page);
            assertEquals(name + " keeps the square square", 1f,
                    (float) (box[2] - box[0]) / (box[3] - box[1]), 0.05f);
        }
        try (PDDocument pdf = Loader.loadPDF(new File(result[1]))) {
            assertEquals(pages.length, pdf.getNumberOfPages());
            for (int i = 0; i < pages.length; i++) {
                PDRectangle box = pdf.getPage(i).getMediaBox();
                assertEquals(LETTER, box.getWidth() / box.getHeight(), 0.01f);
            }
        }
        return pages.length;
    }

    /** Left, top, right and bottom of the page's dark pixels. */
    private static int[] darkBox(Bitmap page) {
        int w = page.getWidth(), h = page.getHeight();
        int[] px = new int[w * h];
        page.getPixels(px, 0, w, 0, 0, w, h);
        int[] box = {w, h, 0, 0};
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.red(px[y * w + x]) < 128) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x + 1);
                    box[3] = Math.max(box[3], y + 1);
                }
            }
        }
        return box;
    }

    @Test
    public void tallPictureGivesPagesOfThePaperProportions() throws Exception {
        // Up to a quarter taller than the paper (1760 at the 160 dpi chosen for 980 wide) stays on
        // one page, its square drawn across two raw tiles; twice as tall gives two pages.
        assertEquals(1, print(2000, 1400));
        assertEquals(2, print(3600, 200, 2400));
    }
}
