package app.printer;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import java.io.IOException;
import java.util.List;

/**
 * Opens the camera for the scan screen, runs its preview, lights the torch and hands single
 * preview frames to the decode thread.
 */
public final class CameraController {

    /** What the opened camera can do. */
    public static final class Settings {
        /** Whether the camera has a torch. */
        public boolean flashAvailable;
    }

    public final Settings settings = new Settings();
    public Camera camera;
    /** Width and height of the preview frames. */
    Point previewSize;
    private final Activity activity;
    private final PreviewFrameCallback previewCallback;
    private boolean previewing;

    public CameraController(Activity activity) {
        this.activity = activity;
        this.previewCallback = new PreviewFrameCallback(this);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens camera cameraIndex (or the default camera for a negative index) onto holder, focusing
     * and metering on the centre; lights the torch when the torch preference is ON.
     */
    public synchronized void open(SurfaceHolder holder, int cameraIndex) throws IOException {
        if (camera == null) {
            camera = cameraIndex >= 0 ? Camera.open(cameraIndex) : Camera.open();
            if (camera == null) {
                throw new IOException("Camera " + cameraIndex + " cannot be opened");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        settings.flashAvailable = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        CameraAreaUtils.focusOnCenter(parameters);
        CameraAreaUtils.meterOnCenter(parameters);
        camera.setParameters(parameters);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);
        if (ScreenPowerState.fromPreferences(PreferenceManager.getDefaultSharedPreferences(activity))
                == ScreenPowerState.ON) {
            setTorchState(ScreenPowerState.ON);
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Stops the preview; frames asked for are no longer delivered. */
    public synchronized void stop() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.handler = null;
            previewing = false;
        }
    }

    public synchronized void close() {
        stop();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Lights (ON) or puts out the torch, when the camera has one. */
    public synchronized void setTorchState(ScreenPowerState state) {
        if (camera != null && settings.flashAvailable) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(state == ScreenPowerState.ON
                    ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /** The light sensor's torch switch. */
    public void setState(ScreenPowerState state) {
        setTorchState(state);
    }

    /**
     * Sends the next preview frame to handler as message what (arg1 width, arg2 height, obj the
     * NV21 bytes).
     */
    public synchronized void sendMessage(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.messageId = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }
}
