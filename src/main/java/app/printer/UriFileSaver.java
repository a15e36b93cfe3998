/*
 * Copies content from a Uri or an InputStream into a file in a fresh cache folder and returns that
 * file's path, or "" on failure. saveUriContent opens the Uri's stream through the ContentResolver
 * and hands it to saveStreamToCache, which makes the folder with
 * FileUriHelper.createTempDirectory.
 */
package app.printer;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UriFileSaver {

    public static String saveUriContent(Context context, Uri uri, String outputFileName) {
        if (context == null || uri == null || outputFileName == null || outputFileName.isEmpty()) {
            return "";
        }
        InputStream streamFromUri = null;
        try {
            streamFromUri = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return new UriFileSaver().saveStreamToCache(context, streamFromUri, outputFileName);
    }

    public static String saveStreamToCache(Context context, InputStream inputStream, String outputFileName) {
        if (context == null || inputStream == null || outputFileName == null || outputFileName.isEmpty()) {
            return "";
        }
        String str = "";
        FileOutputStream fileOutputStream = null;
        try {
            byte[] buffer = new byte[1024];
            int read = inputStream.read(buffer);
            String path = FileUriHelper.createTempDirectory(context);
            // The name is joined to the folder only if its canonical form stays inside it; a name
            // such as "../x.txt" resolves outside the new folder and is refused, leaving the
            // result "".
            if (!path.isEmpty() && isInsideDirectory(path, path + "/" + outputFileName)) {
                path = path + "/" + outputFileName;
                fileOutputStream = new FileOutputStream(path);
                while (read >= 0) {
                    fileOutputStream.write(buffer, 0, read);
                    read = inputStream.read(buffer);
                }
                // Set only after the whole stream is written, so an exception partway through
                // leaves the result "".
                str = path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Once the guard has passed, the input stream is closed whether or not the copy worked.
        try {
            inputStream.close();
        } catch (Exception unused) {
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (Exception unused) {
            }
        }
        return str;
    }

    private static boolean isInsideDirectory(String dirPath, String filePath) throws IOException {
        String base = new File(dirPath).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        // Canonical paths resolve ".." and symbolic links; requiring the separator also rejects a
        // name that resolves to the folder itself or to a sibling sharing its prefix.
        return target.startsWith(base + File.separator);
    }
}
