/*
 * Turns what other apps hand over into Uris and local file paths the app can open.
 * getUriFromIntent tries the Intent's data Uri first, then the EXTRA_STREAM Uri, then the
 * EXTRA_TEXT string, which may be a path, an embedded URL or plain text saved to a temp file.
 * Files that must be copied go into a fresh UUID-named folder from createTempDirectory under
 * AppConfig's cache directory, via copyToAppDir and copyFile. getPathFromUri returns a file Uri's
 * path directly and, for content Uris, asks the provider for a name and has UriFileSaver copy the
 * stream into such a folder.
 */
package app.printer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileUriHelper {
    public static Uri getUriFromIntent(DocumentPreviewActivity context, Intent intent, boolean keepAppDataUri) {
        Uri data;
        String scheme = intent.getScheme();
        // The data Uri is considered only when the Intent has a non-empty scheme; otherwise
        // control drops to the extras.
        if (!(scheme == null || scheme.isEmpty() || (data = intent.getData()) == null)) {
            // Both tests require a file Uri; inCacheDir keeps files already in the app's cache
            // from being copied again.
            boolean inExternalAppData = data != null && "file".equalsIgnoreCase(data.getScheme()) && data.getPath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/");
            boolean inCacheDir = data != null && "file".equalsIgnoreCase(data.getScheme()) && data.getPath().startsWith(AppConfig.getCacheDir(context).getAbsolutePath());
            // Files under external Android/data are copied into a temp directory unless asked to keep them
            if (!inExternalAppData || keepAppDataUri || inCacheDir) {
                return data;
            }
            // Reached only for a file Uri under Android/data outside the cache directory; the
            // copy's Uri is returned, or null when copying fails, without trying the extras.
            if ("file".equalsIgnoreCase(scheme)) {
                return copyToAppDir(context, data);
            }
        }
        Bundle extras = intent.getExtras();
        // A non-null stream Uri wins over any text extra.
        if (extras.containsKey("android.intent.extra.STREAM")) {
            Uri uri = (Uri) extras.getParcelable("android.intent.extra.STREAM");
            if (uri != null) {
                return uri;
            }
        }
        if (extras.containsKey("android.intent.extra.TEXT")) {
            String string = extras.getString("android.intent.extra.TEXT");
            String url = null;
            Uri parse = null;
            if (string != null && !string.isEmpty()) {
                // An absolute path to an existing regular file is returned as a file Uri; a
                // directory or a missing path falls through to the URL search.
                if (string.startsWith("/")) {
                    File file = new File(string);
                    if (file.exists() && file.isFile()) {
                        return Uri.fromFile(file);
                    }
                }
                if (string != null) {
                    Matcher matcher = Pattern.compile("((https?|content|file):((//)|(\\\\))+[\\w\\d:#@!%/;$(),'~_?\\+-=\\\\\\.&]*)", 2).matcher(string);
                    if (matcher.find()) {
                        url = string.substring(matcher.start(0), matcher.end(0));
                    }
                }
                if (url != null) {
                    parse = Uri.parse(url);
                }
                // Text with no URL is kept as a .txt file; the result is null only if that write
                // fails.
                return parse != null ? parse : writeTextToTempUri(string);
            }
        }
        return null;
    }

    /**
     * Creates the file in the default temp directory with File.createTempFile and encodes the text
     * with the platform default charset. It returns null if creating or writing throws, and the
     * stream is closed in finally either way.
     */
    private static Uri writeTextToTempUri(String text) {
        Uri uri = null;
        OutputStream outputStream = null;
        try {
            File createTempFile = File.createTempFile("docShare_", ".txt");
            if (createTempFile != null) {
                outputStream = new BufferedOutputStream(new FileOutputStream(createTempFile));
                outputStream.write(text.getBytes());
                uri = Uri.fromFile(createTempFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
        return uri;
    }

    /**
     * mkdir creates only the last level, so this returns "" if the cache directory is missing or
     * the folder cannot be made. Each call gets a new random folder, so separate calls do not
     * share one.
     */
    public static String createTempDirectory(Context context) {
        String absolutePath = AppConfig.getCacheDir(context).getAbsolutePath();
        File file = new File(absolutePath + "/" + UUID.randomUUID().toString() + "/");
        if (file.mkdir()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    public static Uri copyToAppDir(Activity activity, Uri uri) {
        try {
            // Keeps the source file name so the copy retains its extension.
            String name = new File(uri.getPath()).getName();
            String copyFile = copyFile(uri.getPath(), createTempDirectory(activity) + "/" + name);
            // copyFile reports failure as "", which maps to a null Uri here, as does any
            // exception.
            if (!(copyFile == null || copyFile.isEmpty())) {
                return Uri.fromFile(new File(copyFile));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns destPath on success, sourcePath when both paths match ignoring case, and "" when the
     * source is missing, destPath is null or the copy throws.
     */
    public static String copyFile(String sourcePath, String destPath) {
        try {
            File file = new File(sourcePath);
            if (file.exists() && destPath != null) {
                if (destPath.equalsIgnoreCase(sourcePath)) {
                    return sourcePath;
                }
                try (FileInputStream fileInputStream = new FileInputStream(file);
                        FileOutputStream fileOutputStream = new FileOutputStream(destPath)) {
                    FileChannel channel = fileInputStream.getChannel();
                    FileChannel destChannel = fileOutputStream.getChannel();
                    // Copies channel.size() bytes into the destination from offset 0 in one
                    // transferFrom call; try-with-resources closes both streams and, with them,
                    // their channels.
                    destChannel.transferFrom(channel, 0, channel.size());
                    return destPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a file Uri's path as is. For a content Uri, the provider's name is turned into a
     * file name and the content is copied into a new cache folder. Gives null for other schemes,
     * for a null Uri or when no name is found, and "" when saving fails.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String str = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (!(scheme == null || scheme.isEmpty())) {
                if (scheme.equalsIgnoreCase("file")) {
                    return uri.getPath();
                }
                if (scheme.equalsIgnoreCase("content")) {
                    String queryDisplayName = queryDisplayName(context, uri);
                    if (queryDisplayName != null) {
                        str = new UriFileSaver().saveUriContent(context, uri, FileNameUtils.toFileName(queryDisplayName));
                    }
                }
            }
        }
        return str;
    }

    private static String queryDisplayName(Context context, Uri uri) {
        Cursor cursor;
        ContentResolver contentResolver = context.getContentResolver();
        int columnIndex;
        String string;
        try {
            // Asks for both _data and _display_name; a provider that rejects this projection
            // throws, which leaves cursor null and triggers the second query below.
            String[] projection = new String[2];
            projection[0] = "_data";
            projection[1] = "_display_name";
            cursor = contentResolver.query(uri, projection, null, null, null);
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            cursor = null;
        }
        // The display name is preferred; _data is used only when the name column is absent or
        // empty.
        if (cursor != null && cursor.moveToFirst()) {
            columnIndex = cursor.getColumnIndex("_display_name");
            if (columnIndex >= 0) {
                string = cursor.getString(columnIndex);
                if (string != null && !string.isEmpty()) {
                    cursor.close();
                    return string;
                }
            }
            columnIndex = cursor.getColumnIndex("_data");
            if (columnIndex >= 0) {
                string = cursor.getString(columnIndex);
                if (string != null && !string.isEmpty()) {
                    cursor.close();
                    return string;
                }
            }
        }
        // The second query runs only when the first threw or returned null; a first cursor that
        // had neither value is reused below instead.
        if (cursor == null) {
            try {
                String[] sizeProjection = new String[2];
                sizeProjection[0] = "_display_name";
                sizeProjection[1] = "_size";
                cursor = contentResolver.query(uri, sizeProjection, null, null, null);
            } catch (UnsupportedOperationException unused) {
            }
        }
        // Tries _display_name once more on whichever cursor exists, treats an empty value as null,
        // and closes the cursor before returning.
        string = null;
        if (!(cursor == null || !cursor.moveToFirst() || (columnIndex = cursor.getColumnIndex("_display_name")) < 0)) {
            string = cursor.getString(columnIndex);
            if (string == null || string.isEmpty()) {
                string = null;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return string;
    }

    public static boolean isLocalDirectory(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        boolean z = false;
        // Only file Uris can count as local directories; other schemes give false without touching
        // the file system.
        if (scheme == null || scheme.isEmpty() || !"file".equalsIgnoreCase(scheme)) {
            return false;
        }
        File file = new File(uri.getPath());
        if (file.exists() && file.isDirectory()) {
            z = true;
        }
        return z;
    }

    public static boolean isHttpUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        // Requires an http or https scheme, in any case, and a non-empty path.
        return scheme != null && !scheme.isEmpty() && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !uri.getPath().isEmpty();
    }
}
