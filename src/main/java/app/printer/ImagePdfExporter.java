/*
 * Builds a PDF by hand with one page per JPEG file, writing each object to disk as soon as it is
 * made. The catalog, page tree and info objects are numbered first, so pages can point at the page
 * tree before it is written. Each image then adds an image object, a content object and a page
 * object. A running byte offset records where every object starts. After the loop the page tree,
 * catalog, info, cross-reference table and trailer close the file.
 */
package app.printer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Writes a list of JPEG page images as a PDF with one page per image, each image filling a page of
 * the given size in points.
 */
public final class ImagePdfExporter {

    /**
     * Writes cache/&lt;uuid&gt;/&lt;prefix&gt;&lt;time&gt;.pdf and returns its path, or null when it cannot be
     * written. listener may be null; a cancelled task stops before the next page, and the pages
     * written so far make the document.
     */
    public static String exportImagesToPdf(Context context, List<String> images, int pageWidth, int pageHeight,
            String prefix, ProgressListener listener, AsyncTask task) {
        File dir = new File(AppConfig.getCacheDir(context), UUID.randomUUID().toString());
        dir.mkdirs();
        File file = new File(dir, prefix + DateFormat.format("yyyyMMddHHmmss", new Date()) + AppConfig.getPdfExtension());
        PdfObjectTable objects = new PdfObjectTable();
        // Taking ids 1, 2 and 3 now lets each page name its parent pages object by number while
        // that object is still empty; it is filled and written after the loop.
        PdfStream catalog = newObject(objects);
        PdfStream pages = newObject(objects);
        PdfStream info = newObject(objects);
        String date = PdfUtils.currentPdfDate();
        StringBuilder kids = new StringBuilder();
        int count = 0;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // offset is the file position. It starts at the header's length, grows by what each
            // writeTo returns, and is passed to each object as the place where that object starts.
            int offset = new PdfHeader().writeTo(out);
            for (String path : images) {
                if (task != null && task.isCancelled()) {
                    break;
                }
                PdfStream image = newObject(objects);
                image.data = Files.readAllBytes(new File(path).toPath());
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // inJustDecodeBounds reads only the JPEG's size into outWidth and outHeight
                // without decoding pixels; the bytes themselves are embedded as they are under
                // DCTDecode.
                BitmapFactory.decodeByteArray(image.data, 0, image.data.length, bounds);
                image.dictionary.setBody("/Type /XObject\n/Subtype /Image\n/Width " + bounds.outWidth
                        + "\n/Height " + bounds.outHeight
                        + "\n/ColorSpace /DeviceRGB\n/BitsPerComponent 8\n/Filter /DCTDecode\n");
                offset += image.writeTo(out, offset);
                // The bytes are dropped once written, so the loop holds one image at a time.
                image.data = null;

                PdfStream content = newObject(objects);
                // An image draws into the unit square, so the cm matrix scales it to the page. For
                // example, 595 0 0 842 0 0 cm stretches it over a 595 by 842 point page whatever
                // its pixel size.
                content.data = ("q\n" + pageWidth + " 0 0 " + pageHeight + " 0 0 cm\n/Im0 Do\nQ").getBytes("US-ASCII");
                offset += content.writeTo(out, offset);

                PdfStream page = newObject(objects);
                PdfArrayWriter box = new PdfArrayWriter();
                box.writeEntries(new String[] {"0", "0", String.valueOf(pageWidth), String.valueOf(pageHeight)});
                page.dictionary.setBody("/Type /Page\n/Parent " + ref(pages) + "\n/MediaBox " + box.toFullString()
                        + "\n/Resources << /XObject << /Im0 " + ref(image) + " >> >>\n/Contents " + ref(content) + "\n");
                offset += page.writeTo(out, offset);
                kids.append(ref(page)).append(' ');
                count++;
                if (listener != null) {
                    listener.onProgress(count, images.size());
                }
            }
            // After a cancel, count may be below images.size(), or even 0, and the page tree lists
            // only the pages written.
            pages.dictionary.setBody("/Type /Pages\n/Kids [ " + kids + "]\n/Count " + count + "\n");
            offset += pages.writeTo(out, offset);
            catalog.dictionary.setBody("/Type /Catalog\n/Pages " + ref(pages) + "\n");
            offset += catalog.writeTo(out, offset);
            info.dictionary.setBody("/CreationDate " + date + "\n");
            offset += info.writeTo(out, offset);

            PdfXrefTable xref = new PdfXrefTable();
            // Ids run from 1 to objectId with no gaps, because newObject hands them out in order.
            // With two images that is 3 + 2 × 3 = 9 objects and /Size 10, which counts object 0 as
            // the PDF format does.
            for (int id = 1; id <= objects.objectId; id++) {
                xref.addEntry(objects.findById(id).offset, 0, true);
            }
            String id = PdfUtils.md5(date + file.getAbsolutePath());
            PdfDictionaryWriter trailer = new PdfDictionaryWriter();
            trailer.setBody("/Size " + (objects.objectId + 1) + "\n/Root " + ref(catalog) + "\n/Info " + ref(info)
                    + "\n/ID [<" + id + "> <" + id + ">]\n");
            // startxref must be the byte where the xref table begins, which is offset once the
            // info object is written.
            out.write((xref.serialize() + "trailer\n" + trailer.toFullString() + "startxref\n" + offset + "\n%%EOF\n")
                    .getBytes("US-ASCII"));
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    private static PdfStream newObject(PdfObjectTable objects) {
        // Pre-increment makes the first id 1, matching the xref loop.
        PdfStream object = new PdfStream(++objects.objectId);
        objects.children.add(object);
        return object;
    }

    private static String ref(PdfStream object) {
        PdfObjectReference reference = new PdfObjectReference();
        reference.objectNumber = object.getId();
        return reference.toRefString() + " R";
    }
}
