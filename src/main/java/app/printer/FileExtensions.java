/*
 * Classifies files by extension and by leading bytes, using fixed lookup sets filled once in the
 * static initializer and only read afterwards by the static query methods. Path-based checks go
 * through getExtension, which keeps the original case, and then lowercase the result before the
 * set lookup, so ".JPG" and ".jpg" match alike. Methods that take a bare extension expect the
 * leading dot to be included. getExtensionFromMagic maps a file's first four bytes to an extension
 * for content without a usable name, and getExtensionOrMime falls back to a MIME type when the
 * path has no dot.
 */
package app.printer;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class FileExtensions {
    /**
     * Holds only spreadsheet extensions; isOfficeFile is its only reader here.
     */
    public final static Set<String> officeExtensions = new HashSet();
    /**
     * Consulted only by getExtensionOrMime, and only when the path has no dot; it has a single
     * entry.
     */
    public final static Map<String, String> mimeToExtension;
    /**
     * Every extension the app accepts; isSupportedExtension checks membership after lowercasing.
     */
    public static final HashSet<String> supportedExtensions;
    private static final HashSet<String> viewableExtensions;
    /**
     * Narrowest image set: PNG, the JPEG spellings and PDF, without BMP or GIF; read by
     * isPrintableImagePath.
     */
    private static final HashSet<String> rasterOrPdfFileExtensions;
    /**
     * Equals rasterExtensions plus ".pdf"; shared by isRasterOrPdfPath and isRasterOrPdfExtension.
     */
    private static final HashSet<String> rasterPdfExtensions;
    /**
     * Bitmap formats checked by isRasterImagePath; each entry also appears in rasterPdfExtensions.
     */
    private static final HashSet<String> rasterExtensions;
    private static final SparseArray<String> magicNumberExtensions;

    static {
        officeExtensions.add(".xls");
        officeExtensions.add(".xlsm");
        officeExtensions.add(".xlsx");
        mimeToExtension = new HashMap();
        mimeToExtension.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", ".pptx");
        supportedExtensions = new HashSet();
        supportedExtensions.add(".gif");
        supportedExtensions.add(".png");
        supportedExtensions.add(".tiff");
        supportedExtensions.add(".tif");
        supportedExtensions.add(".bmp");
        supportedExtensions.add(".jpg");
        supportedExtensions.add(".jpeg");
        supportedExtensions.add(".jpe");
        supportedExtensions.add(".jfif");
        supportedExtensions.add(".vsd");
        supportedExtensions.add(".vsdx");
        supportedExtensions.add(".vss");
        supportedExtensions.add(".doc");
        supportedExtensions.add(".docx");
        supportedExtensions.add(".docm");
        supportedExtensions.add(".dot");
        supportedExtensions.add(".ppt");
        supportedExtensions.add(".pptx");
        supportedExtensions.add(".pptm");
        supportedExtensions.add(".pot");
        supportedExtensions.add(".xls");
        supportedExtensions.add(".xlsx");
        supportedExtensions.add(".xlsm");
        supportedExtensions.add(".xlw");
        supportedExtensions.add(".xlt");
        supportedExtensions.add(".odt");
        supportedExtensions.add(".odp");
        supportedExtensions.add(".ods");
        supportedExtensions.add(".odg");
        supportedExtensions.add(".psd");
        supportedExtensions.add(".psw");
        supportedExtensions.add(".pxl");
        supportedExtensions.add(".txt");
        supportedExtensions.add(".rtf");
        supportedExtensions.add(".htm");
        supportedExtensions.add(".html");
        supportedExtensions.add(".xml");
        supportedExtensions.add(".xsl");
        supportedExtensions.add(".pdf");
        supportedExtensions.add(".ini");
        supportedExtensions.add(".vcf");
        supportedExtensions.add(".xps");
        supportedExtensions.add(".hwp");
        supportedExtensions.add(".csv");
        viewableExtensions = new HashSet();
        viewableExtensions.add(".gif");
        viewableExtensions.add(".png");
        viewableExtensions.add(".bmp");
        viewableExtensions.add(".jpg");
        viewableExtensions.add(".jpeg");
        viewableExtensions.add(".jpe");
        viewableExtensions.add(".txt");
        viewableExtensions.add(".htm");
        viewableExtensions.add(".html");
        viewableExtensions.add(".xml");
        viewableExtensions.add(".csv");
        rasterOrPdfFileExtensions = new HashSet();
        rasterOrPdfFileExtensions.add(".png");
        rasterOrPdfFileExtensions.add(".jpg");
        rasterOrPdfFileExtensions.add(".jpeg");
        rasterOrPdfFileExtensions.add(".jpe");
        rasterOrPdfFileExtensions.add(".pdf");
        rasterPdfExtensions = new HashSet();
        rasterPdfExtensions.add(".png");
        rasterPdfExtensions.add(".jpg");
        rasterPdfExtensions.add(".jpeg");
        rasterPdfExtensions.add(".jpe");
        rasterPdfExtensions.add(".bmp");
        rasterPdfExtensions.add(".gif");
        rasterPdfExtensions.add(".pdf");
        rasterExtensions = new HashSet();
        rasterExtensions.add(".png");
        rasterExtensions.add(".jpg");
        rasterExtensions.add(".jpeg");
        rasterExtensions.add(".jpe");
        rasterExtensions.add(".bmp");
        rasterExtensions.add(".gif");

        // Keyed by the first four bytes of a file, read little-endian
        magicNumberExtensions = new SparseArray<>();
        magicNumberExtensions.put(944130375, ".gif");
        magicNumberExtensions.put(1196314761, ".png");
        magicNumberExtensions.put(-520103681, ".jpg");
        magicNumberExtensions.put(1178882085, ".pdf");
    }

    /**
     * The argument must be non-null and include the dot, e.g. ".DOCX" lowercases to ".docx" and
     * matches; a null argument throws NullPointerException.
     */
    public static boolean isSupportedExtension(String extension) {
        return supportedExtensions.contains(extension.toLowerCase(Locale.US));
    }

    /**
     * A null path gives false; a path without a dot yields "", which is in no set, so it also
     * gives false.
     */
    public static boolean isRasterImagePath(String path) {
        String extension = getExtension(path);
        if (extension != null) {
            return rasterExtensions.contains(extension.toLowerCase(Locale.US));
        }
        return false;
    }

    public static boolean isPrintableImagePath(String extension) {
        return rasterOrPdfFileExtensions.contains(extension.toLowerCase(Locale.US));
    }

    /**
     * Returns null for a null path, "" when there is no dot, and otherwise everything from the
     * last dot on, trimmed and with its case kept; for "scan.Final.JPG " the last dot gives
     * ".JPG".
     */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        int lastIndexOf = path.lastIndexOf(".");
        if (lastIndexOf >= 0) {
            return path.substring(lastIndexOf).trim();
        }
        return "";
    }

    public static String getExtensionFromMagic(byte[] header) {
        // Packs the bytes little-endian: header[0] fills bits 0-7 and header[3] bits 24-31, and
        // each & 255 stops a negative byte from sign-extending over the higher bits. A fourth byte
        // of 0x80 or more makes the key negative, which is why a stored key can be negative. The
        // array needs at least four bytes or indexing throws, and an unknown key makes
        // SparseArray.get return null.
        int i = (header[0] & 255) | ((header[1] & 255) << 8) | ((header[2] & 255) << 16) | ((header[3] & 255) << 24);
        return magicNumberExtensions.get(i);
    }

    public static boolean isRasterOrPdfPath(String path) {
        String extension = getExtension(path);
        if (extension != null) {
            return rasterPdfExtensions.contains(extension.toLowerCase(Locale.US));
        }
        return false;
    }

    /**
     * Same lookup as isRasterOrPdfPath but for an extension already extracted; a null argument
     * yields false instead of throwing.
     */
    public static boolean isRasterOrPdfExtension(String extension) {
        if (extension != null) {
            return rasterPdfExtensions.contains(extension.toLowerCase(Locale.US));
        }
        return false;
    }

    public static String getExtensionOrMime(String path, String mimeType) {
        if (path == null) {
            return null;
        }
        // Looked up before the dot check but used only when the path has no dot; HashMap accepts a
        // null mimeType and returns null for it.
        String mimeExtension = mimeToExtension.get(mimeType);
        int lastIndexOf = path.lastIndexOf(".");
        if (lastIndexOf >= 0) {
            return path.substring(lastIndexOf).trim();
        }
        // E.g. path "shared" with the presentation MIME type gives ".pptx"; an unknown type gives
        // "".
        return (mimeExtension == null || mimeExtension.isEmpty()) ? "" : mimeExtension;
    }

    public static boolean isOfficeFile(String path) {
        String extension = getExtension(path);
        if (extension != null) {
            // Only ".xls", ".xlsm" and ".xlsx" match, in any letter case.
            return officeExtensions.contains(extension.toLowerCase(Locale.CANADA));
        }
        return false;
    }
}
