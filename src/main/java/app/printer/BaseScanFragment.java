package app.printer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Base of the camera scan screen: shows the preview on the layout's SurfaceView, starts capture
 * once the surface exists, then lets the subclass start decoding. Closes the scanner after five
 * minutes without a scan.
 */
public abstract class BaseScanFragment extends BaseCameraFragment implements SurfaceHolder.Callback {

    /** The inactivity timeout message on {@link #handler}. */
    private static final int INACTIVITY_TIMEOUT = 4099;
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    /** Restarts the inactivity timeout. */
    final class InactivityTimer {
        void start() {
            handler.removeMessages(INACTIVITY_TIMEOUT);
            handler.sendEmptyMessageDelayed(INACTIVITY_TIMEOUT, INACTIVITY_DELAY_MS);
        }
    }

    protected final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == INACTIVITY_TIMEOUT) {
            closeScanner();
        }
        return true;
    });
    protected final InactivityTimer timer = new InactivityTimer();
    protected ViewfinderView viewfinder;
    private View statusView;
    private boolean hasSurface;

    /** Capture has started: the preview runs. */
    protected abstract void onStartPreview();

    /** Starts decoding preview frames. */
    protected abstract void sendDecodeRequest();

    @Override
    public void onResume() {
        super.onResume();
        View root = getView();
        viewfinder = (ViewfinderView) root.findViewById(R2.IdRes.activity_qrcode_scan_viewfinder_view);
        statusView = root.findViewById(R2.IdRes.activity_qrcode_scan_status_view);
        SurfaceHolder holder = ((SurfaceView) root.findViewById(R2.IdRes.activity_qrcode_scan_preview_view)).getHolder();
        if (hasSurface) {
            startScan(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        handler.removeMessages(INACTIVITY_TIMEOUT);
        super.onPause();
        View root = getView();
        if (!hasSurface && root != null) {
            ((SurfaceView) root.findViewById(R2.IdRes.activity_qrcode_scan_preview_view)).getHolder().removeCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startScan(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startScan(SurfaceHolder holder) {
        if (startCapture(holder, 0)) {
            viewfinder.previewSize = cameraController.previewSize;
            onStartPreview();
            sendDecodeRequest();
        }
    }

    /** The display's rotation in degrees. */
    protected int getRotation() {
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public ViewfinderView getViewfinder() {
        return viewfinder;
    }

    /** Clears the last result from the viewfinder and shows the scan hint again. */
    public void restartScanner() {
        if (viewfinder != null) {
            viewfinder.resultBitmap = null;
            viewfinder.invalidate();
        }
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
        }
    }

    /** Draws the segment from a to b of a code read, scaled onto the frame bitmap. */
    protected static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b, float scaleFactor) {
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.x, scaleFactor * a.y, scaleFactor * b.x, scaleFactor * b.y, paint);
        }
    }

    /** Leaves the scan screen, as the back key does. */
    @Override
    protected void closeScanner() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
