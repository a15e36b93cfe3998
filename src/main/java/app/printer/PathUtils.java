package app.printer;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Questions about document paths: what a file holds, and whether two files share a folder.
 */
public final class PathUtils {

    /**
     * True when the document can be previewed as it is: a PDF or a raster image, told by the
     * content type a content Uri reports, else by the name's extension.
     */
    public static boolean isPdf(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String type = context.getContentResolver().getType(uri);
            if (type != null) {
                return type.equals("application/pdf") || type.equals("image/png") || type.equals("image/jpeg")
                        || type.equals("image/gif") || type.equals("image/bmp");
            }
        }
        return FileExtensions.isRasterOrPdfPath(uri.getPath());
    }

    /**
     * True when both files lie in the same folder.
     */
    public static boolean isSamePath(String first, String second) {
        if (first == null || second == null || first.isEmpty() || second.isEmpty()) {
            return false;
        }
        String a = new File(first).getParent();
        return a != null && a.equals(new File(second).getParent());
    }

    /**
     * The extension ".pdf", ".png", ".jpg" or ".gif" that the file's first bytes show, or null.
     */
    public static String getContentExtension(String path) {
        byte[] header = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(header) < 4) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return FileExtensions.getExtensionFromMagic(header);
    }
}
