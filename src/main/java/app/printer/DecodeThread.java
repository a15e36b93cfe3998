/*
 * Runs barcode decoding on its own looper thread. The constructor picks one reader for each
 * requested format that has a case and stores the point callback as a hint. run creates the
 * handler and then releases anyone waiting in getHandler. Each decode message binarizes the frame,
 * tries the readers in order until one returns, and posts the outcome to the handler that the
 * ResultCallback supplies.
 */
package app.printer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames. Its handler takes {@code decode} (arg1 width, arg2
 * height, obj the frame's bytes, luminance first) and {@code quit}; each frame goes to the readers
 * of the asked formats, and the outcome to the scan screen's {@link CaptureHandler} as
 * {@code decode_succeeded} (with the frame's thumbnail) or {@code decode_failed}.
 */
public final class DecodeThread extends Thread {

    private final ResultCallback callback;
    private final List<BarcodeReader> readers = new ArrayList<>();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /**
     * A format without a case here adds no reader; if no reader is added, every frame ends in
     * decode_failed.
     */
    public DecodeThread(ResultCallback callback, ArrayList<BarcodeFormat> formats, DecodeHints pointCallback) {
        this.callback = callback;
        for (BarcodeFormat format : formats) {
            switch (format) {
                case QR_CODE:
                    readers.add(new QrReader());
                    break;
                case EAN_13:
                    readers.add(new EAN13Reader());
                    break;
                case UPC_A:
                    readers.add(new UpcAReader());
                    break;
                case CODE_93:
                    readers.add(new Code93Reader());
                    break;
                case RSS_14:
                    readers.add(new RSS14Reader());
                    break;
                case PDF_417:
                    readers.add(new PDF417Reader());
                    break;
                default:
                    break;
            }
        }
        // This one entry is the whole hints map, and the same map goes to every reader.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, pointCallback);
    }

    /** The decode handler, once the thread's looper runs. */
    public Handler getHandler() {
        try {
            // Callers block until run has created the handler; an interrupt restores the interrupt
            // flag and returns the handler as it stands, possibly null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R2.IdRes.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R2.IdRes.quit) {
                    // Quitting the looper makes Looper.loop in run return, and that ends the
                    // thread.
                    Looper.myLooper().quit();
                }
            }
        };
        // The latch is counted down only after handler is assigned, which is the condition
        // getHandler waits for.
        handlerInitLatch.countDown();
        Looper.loop();
    }

    /** Decodes one frame of width x height pixels whose first width * height bytes are luminance. */
    void decode(byte[] data, int width, int height) {
        // The crop spans the whole frame, from 0,0 at full width and height.
        CroppedLuminanceSource source = new CroppedLuminanceSource(data, width, height, 0, 0, width, height);
        LazyValue image = new LazyValue(new ThresholdBinarizer(source));
        ScanResult result = null;
        for (BarcodeReader reader : readers) {
            try {
                // The first reader that returns ends the loop; a BaseSingleton thrown by one
                // reader only moves on to the next one.
                result = reader.decode(image, hints);
                break;
            } catch (BaseSingleton notFoundOrUnreadable) {
                // try the next reader
            } finally {
                // This runs after every attempt, whether it succeeded or failed, so each reader
                // tried is reset before the next frame.
                reader.reset();
            }
        }
        Handler target = callback.getDecodeHandler();
        // Without a target handler the outcome is dropped.
        if (target == null) {
            return;
        }
        if (result == null) {
            Message.obtain(target, R2.IdRes.decode_failed).sendToTarget();
            return;
        }
        Message message = Message.obtain(target, R2.IdRes.decode_succeeded, result);
        // A 640 × 480 frame gives a thumbnail 320 wide and 240 high with scale factor 0.5; the
        // pixel array is read with a stride equal to the thumbnail width.
        int thumbnailWidth = source.width / 2;
        Bitmap thumbnail = Bitmap.createBitmap(source.getThumbnail(), 0, thumbnailWidth, thumbnailWidth,
                source.height / 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, out);
        Bundle bundle = new Bundle();
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
        bundle.putFloat("barcode_scaled_factor", (float) thumbnailWidth / source.width);
        message.setData(bundle);
        message.sendToTarget();
    }
}
