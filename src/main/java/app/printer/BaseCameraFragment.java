/*
 * Base for camera scan screens. When the activity is created it builds a CameraController and a
 * ProximitySensorListener, and it shows and wires a torch toggle button when the device reports a
 * flash. It also ties the light sensor and the camera to the resume/pause cycle. Subclasses call
 * startCapture with their surface to open the camera and start preview, and they implement
 * closeScanner, which the error dialog calls. onActivityCreated must run before onResume and
 * onPause, because both use the objects it creates.
 */
package app.printer;

import app.printer.R2.DrawableRes;
import app.printer.R2.IdRes;
import app.printer.R2.StringRes;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;

import java.io.IOException;

public abstract class BaseCameraFragment extends BeepPlayingFragment {

	protected CameraController cameraController;
	private ProximitySensorListener autoTorch;
	
	public BaseCameraFragment() {}

	@Override
	public void onActivityCreated(Bundle pState) {
		super.onActivityCreated(pState);
		Activity activity = getActivity();
		View rootView = getView();
		
		cameraController = new CameraController(activity);
		autoTorch = new ProximitySensorListener(activity);
		
		PackageManager packageManager = activity.getPackageManager();
		boolean flashAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		boolean viewFound = (rootView != null);
		// The button is shown only when the flash feature exists and the fragment has a view to
		// search.
		boolean emitMode = flashAvailable && viewFound;
		
		if (emitMode) {
			ImageButton flashButton = (ImageButton) rootView.findViewById(IdRes.activity_qrcode_scan_light_imagebutton);
			flashButton.setVisibility(View.VISIBLE);
			flashButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					ScreenPowerState state = TorchModeHelper.getTorchState(cameraController.camera);
					// Any state other than OFF, including AUTO, toggles to OFF.
					if (state == ScreenPowerState.OFF) {
						state = ScreenPowerState.ON;
					} else {
						state = ScreenPowerState.OFF;
					}
					
					cameraController.setTorchState(state);
					ImageButton imageButton = (ImageButton) view;
					// Reads the state back from the camera rather than trusting the requested one,
					// so the icon shows what the hardware accepted. If the state is neither ON nor
					// OFF, the icon is left unchanged.
					state = TorchModeHelper.getTorchState(cameraController.camera);
					if (state == ScreenPowerState.OFF) {
						imageButton.setImageResource(DrawableRes.ic_ios_torch_off);
					} else if (state == ScreenPowerState.ON) {
						imageButton.setImageResource(DrawableRes.ic_ios_torch_on);
					}
				}
			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Points the sensor listener at the camera controller so light readings can drive the
		// torch.
		autoTorch.listener = cameraController;
		// The light sensor is only watched in automatic torch mode
		if (ScreenPowerState.fromPreferences(PreferenceManager.getDefaultSharedPreferences(autoTorch.context)) == ScreenPowerState.AUTO) {
			SensorManager sensorManager = (SensorManager) autoTorch.context.getSystemService(Context.SENSOR_SERVICE);
			autoTorch.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			if (autoTorch.sensor != null) {
				sensorManager.registerListener(autoTorch, autoTorch.sensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// A non-null sensor means onResume registered the listener. Only then is it unregistered,
		// and both fields are cleared so the next resume starts fresh.
		if (autoTorch.sensor != null) {
			((SensorManager) autoTorch.context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(autoTorch);
			autoTorch.listener = null;
			autoTorch.sensor = null;
		}
		// Releases the camera on every pause; startCapture reopens it.
		cameraController.close();
	}

	/** Leaves the scan screen. */
	protected abstract void closeScanner();

	/**
	 * Returns true when the camera is already open, or when it opens and starts preview. On
	 * IOException or RuntimeException it logs, shows the error dialog and returns false. A null
	 * holder throws IllegalStateException.
	 */
	protected final boolean startCapture(SurfaceHolder pHolder, int pCameraIndex) {
		if (pHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		
		if (cameraController.isOpen()) {
			return true;
		}
		
		// Hides the torch button when the controller's settings report no flash.
		if (!cameraController.settings.flashAvailable) {
			View rootView = getView();
			if (rootView != null) {
				ImageButton flashButton = (ImageButton) rootView.findViewById(IdRes.activity_qrcode_scan_light_imagebutton);
				flashButton.setVisibility(View.INVISIBLE);
			}
		}
		
		try {
			cameraController.open(pHolder, pCameraIndex);
			cameraController.startPreview();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			showFrameworkErrorDialog();
		} catch (RuntimeException e) {
			e.printStackTrace();
			showFrameworkErrorDialog();
		}
		return false;
	}

	/**
	 * Does nothing once the fragment is detached. Both pressing OK and cancelling the dialog leave
	 * the scanner through closeScanner.
	 */
	private void showFrameworkErrorDialog() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(getString(StringRes.app_name));
		builder.setMessage(getString(StringRes.msg_camera_framework_bug));
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeScanner();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				closeScanner();
			}
		});
		builder.show();
	}
}
