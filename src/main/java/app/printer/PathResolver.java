/*
 * Builds file paths for rendered page previews and copies documents beside app-cache files.
 * buildPageUri turns a page index and output settings into a file path. resolvePath copies a file
 * into the UUID folder of an app-cache URI or, for any other URI, into the app directory through
 * FileUriHelper.
 */
package app.printer;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public final class PathResolver {

    /**
     * Builds "<outputURI>/<previewFilePrefix><index+1>.<outputFormat>" for a 0-based index.
     * Example: "/out", "p", "png" and a page count of "3" give "/out/p1.png" for index 0, and ""
     * for index 3 or -1. A missing page count means 0 pages; a non-numeric one makes parseInt
     * throw NumberFormatException.
     */
    public static String buildPageUri(final Map<String, String> map, final int pageIndex) {
        if (map != null) {
            final String outputUri = map.get("outputURI");
            final String outputFormat = map.get("outputFormat");
            final String filePrefix = map.get("previewFilePrefix");
            final String pageCount = map.get("key_doc_pages");
            if (pageIndex < (pageCount != null && !pageCount.isEmpty() ? Integer.parseInt(pageCount) : 0) && pageIndex >= 0) {
                return outputUri + "/" + filePrefix + String.valueOf(pageIndex + 1) + "." + outputFormat;
            }
        }
        return "";
    }

    /**
     * Returns the path of the copy, or "" for a null URI or a failed app-directory copy. For an
     * app-cache URI, the copy goes into that file's folder under filePath's file name, and
     * copyFile's return value is passed through.
     */
    public static String resolvePath(final Activity activity, final Uri uri, final String filePath) {
        if (uri != null) {
            if (isAppCacheUri(activity, uri)) {
                final File file = new File(uri.getPath());
                return FileUriHelper.copyFile(filePath, file.getParent() + "/" + FileNameUtils.getFileName(filePath));
            }
            final Uri copiedUri = FileUriHelper.copyToAppDir(activity, Uri.fromFile(new File(filePath)));
            if (copiedUri != null) {
                return copiedUri.getPath();
            }
        }
        return "";
    }

    // True for file URIs below the cache dir whose first path segment parses as a UUID.
    private static boolean isAppCacheUri(final Activity activity, final Uri uri) {
        if (uri != null) {
            final String scheme = uri.getScheme();
            // Only file URIs qualify; any other scheme sends resolvePath to the app-directory
            // copy.
            if (scheme != null && scheme.equalsIgnoreCase("file")) {
                final String path = uri.getPath();
                final String cachePath = AppConfig.getCacheDir(activity).getAbsolutePath();
                if (path.startsWith(cachePath)) {
                    try {
                        final String relativePath = path.substring(cachePath.length());
                        final int index = relativePath.indexOf("/");
                        final int lastIndex = relativePath.lastIndexOf("/");
                        // Index 37 is the slash after a 36-character UUID, as in
                        // "/<uuid>/file.pdf". The lastIndex check also means no further slash may
                        // follow.
                        if (!relativePath.isEmpty() && index == 0 && lastIndex == 37) {
                            final String segment = relativePath.substring(index + 1, lastIndex);
                            try {
                                UUID.fromString(segment);
                                return true;
                            } catch (IllegalArgumentException ex) {
                            }
                        }
                    } catch (StringIndexOutOfBoundsException ex) {
                    }
                }
            }
        }
        return false;
    }
}
