package app.printer;

import android.hardware.Camera;

/**
 * Reads whether the camera's torch is lit.
 */
public final class TorchModeHelper {

    private TorchModeHelper() {
    }

    /** ON while the flash is in torch or on mode, otherwise (or without a camera) OFF. */
    public static ScreenPowerState getTorchState(Camera camera) {
        if (camera == null) {
            return ScreenPowerState.OFF;
        }
        String mode = camera.getParameters().getFlashMode();
        return Camera.Parameters.FLASH_MODE_TORCH.equals(mode) || Camera.Parameters.FLASH_MODE_ON.equals(mode)
                ? ScreenPowerState.ON : ScreenPowerState.OFF;
    }
}
