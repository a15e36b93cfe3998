package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Decodes images scaled down to a width, and saves bitmaps as temporary JPEG files.
 */
public final class BitmapScaler {

    /**
     * Decodes the image at path, srcWidth pixels wide, to targetWidth pixels wide with its
     * proportions kept. Returns null when it can't be decoded.
     */
    public static Bitmap scale(String path, int srcWidth, int targetWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The largest power of two that still leaves the decoded image at least targetWidth wide.
        options.inSampleSize = 1;
        while (targetWidth > 0 && srcWidth / (options.inSampleSize * 2) >= targetWidth) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null || targetWidth <= 0) {
            return decoded;
        }
        int height = Math.max(1, Math.round(decoded.getHeight() * (float) targetWidth / decoded.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetWidth, height, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache folder and returns its path, or null.
     */
    public static String saveToTempFile(Context context, Bitmap bitmap) {
        File file = new File(AppConfig.getCacheDir(context), UUID.randomUUID() + AppConfig.getJpgExtension());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
