package app.printer;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * The scan screen as {@link CaptureHandler} and {@link DecodeThread} see it: where decoded codes
 * and the result intent go, and the camera, viewfinder and handler they work with.
 */
public interface ResultCallback {

    /**
     * @param result the decoded code
     * @param barcode the frame it was read from (points marked on it), or null
     * @param scaleFactor size of barcode relative to the frame, to scale the result points
     */
    void onDecoded(ScanResult result, Bitmap barcode, float scaleFactor);

    /** Hands the result intent (extra "SCAN_RESULT" and the others) to the host. */
    void handleScanIntent(Intent intent);

    /** Clears the last result from the viewfinder for the next scan. */
    void restartScanner();

    ViewfinderView getViewfinder();

    CameraController getCameraManager();

    CaptureHandler getDecodeHandler();
}
