/*
 * Hands one camera preview frame at a time to a Handler. Each frame is sent with the preview width
 * and height as its arguments and the raw bytes as its payload.
 */
package app.printer;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

final class PreviewFrameCallback implements Camera.PreviewCallback {

	private static final String TAG = PreviewFrameCallback.class.getSimpleName();

	Handler handler;
	int messageId;
	private final CameraController owner;
	
	PreviewFrameCallback(CameraController owner) {
		this.owner = owner;
	}

	@Override
	public final void onPreviewFrame(byte[] data, Camera camera) {
		
		Point previewResolution = owner.previewSize;
		Handler pwh = handler;

		if (previewResolution != null && pwh != null) {
			pwh.obtainMessage(messageId, previewResolution.x, previewResolution.y, data).sendToTarget();
			// Clearing the handler makes this a one-shot: later frames are dropped until a caller
			// sets handler again.
			handler = null;
		}
	}
}
