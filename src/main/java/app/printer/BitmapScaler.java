package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Decodes images at a smaller size and keeps page images as temporary files.
 */
public final class BitmapScaler {

    private BitmapScaler() {
    }

    /**
     * The image decoded about the target width: sampled down by the largest power of two that
     * keeps it at least that wide, then scaled to it. Null when it cannot be decoded.
     */
    public static Bitmap decodeScaled(String path, int sourceWidth, int targetWidth) {
        if (sourceWidth <= 0 || targetWidth <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (sourceWidth / (options.inSampleSize * 2) >= targetWidth) {
            options.inSampleSize *= 2;
        }
        Bitmap sampled = BitmapFactory.decodeFile(path, options);
        if (sampled == null || sampled.getWidth() == targetWidth) {
            return sampled;
        }
        int height = Math.max(1, Math.round((float) sampled.getHeight() * targetWidth / sampled.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(sampled, targetWidth, height, true);
        if (scaled != sampled) {
            sampled.recycle();
        }
        return scaled;
    }

    /**
     * Writes the bitmap as a JPEG file in the cache folder and returns its path, or null.
     */
    public static String saveToTempFile(Context context, Bitmap bitmap) {
        File file = new File(AppConfig.getCacheDir(context), UUID.randomUUID() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
