/*
 * A main-thread Handler drives a barcode decode loop running on a separate DecodeThread. The
 * constructor starts the thread and requests the first decode; after that, messages from the
 * decoder or the camera side advance the loop. A success rebuilds the bitmap from the message
 * bundle and hands the result to the callback, and a failure immediately asks for another decode.
 * The state field makes a restart_preview request start a new decode only after a success.
 */
package app.printer;

import app.printer.R2.IdRes;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public final class CaptureHandler extends Handler {
    private static final String TAG = CaptureHandler.class.getSimpleName();
    public int state;
    private final ResultCallback resultCallback;
    public final CameraController statusReporter;
    public DecodeThread decodeThread;

    public CaptureHandler(ResultCallback qrCodeScanFragment, ArrayList arrayList,
                          CameraController cameraController) {
        this.resultCallback = qrCodeScanFragment;
        this.decodeThread = new DecodeThread(qrCodeScanFragment, arrayList,
                new DecodeHints(qrCodeScanFragment.getViewfinder()));
        this.decodeThread.start();
        // Starting in SUCCEEDED lets the guard in requestDecode pass for the very first request
        // made below.
        this.state = DecodeState.SUCCEEDED;
        this.statusReporter = cameraController;
        requestDecode();
    }

    @Override
    public final void handleMessage(Message message) {
        // Default scale factor used when the success message carries no bundle.
        float f = 1.0f;
        if (message.what == IdRes.restart_preview) {
            requestDecode();
        } else if (message.what == IdRes.decode_succeeded) {
            this.state = DecodeState.SUCCEEDED;
            Bundle data = message.getData();
            Bitmap bitmap = null;
            if (data != null) {
                byte[] byteArray = data.getByteArray("barcode_bitmap");
                if (byteArray != null) {
                    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, null);
                    // The decoded image is copied into a mutable ARGB_8888 bitmap before it is
                    // handed to the callback.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                // Bundle.getFloat returns 0 when the key is absent, so a bundle without the factor
                // yields 0, not 1.
                f = data.getFloat("barcode_scaled_factor");
            }
            this.resultCallback.onDecoded((ScanResult) message.obj, bitmap, f);
        } else if (message.what == IdRes.decode_failed) {
            // A failed decode retries at once without restarting the scanner; staying in DECODING
            // makes a restart_preview arriving meanwhile do nothing.
            this.state = DecodeState.DECODING;
            this.statusReporter.sendMessage(this.decodeThread.getHandler(), IdRes.decode);
        } else if (message.what == IdRes.return_scan_result) {
            this.resultCallback.handleScanIntent((Intent) message.obj);
        }
    }

    private void requestDecode() {
        // Only runs after a success, so duplicate restart requests while a decode is pending send
        // no second decode message.
        if (this.state == DecodeState.SUCCEEDED) {
            this.state = DecodeState.DECODING;
            this.statusReporter.sendMessage(this.decodeThread.getHandler(), IdRes.decode);
            this.resultCallback.restartScanner();
        }
    }

    /**
     * Integer constants for the decode state stored in the state field.
     */
    public static final class DecodeState {
        public static final int DECODING = 1;
        public static final int SUCCEEDED = 2;
        public static final int FAILED = 3;
        private static final int[] VALUES = new int[]{DECODING, SUCCEEDED, FAILED};

        protected DecodeState() {
        }
    }
}
