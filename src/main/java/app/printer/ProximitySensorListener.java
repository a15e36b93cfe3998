/*
 * Forwards proximity readings to a CameraController as screen power states, leaving a gap between
 * the two thresholds.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** Turns sensor readings into on/off states for the listener */
public final class ProximitySensorListener implements SensorEventListener {
  public final Context context;
  public Sensor sensor;
  public CameraController listener;

  public ProximitySensorListener(Activity activity) {
    context = activity;
  }

  @Override
  public final void onSensorChanged(SensorEvent event) {
    float proximity = event.values[0];
    if (listener != null) {
      // At or below 45 switches ON and at or above 450 switches OFF; a reading of 200 keeps the
      // previous state.
      if (proximity <= 45.0F) {
        listener.setState(ScreenPowerState.ON);
      } else if (proximity >= 450.0F) {
        listener.setState(ScreenPowerState.OFF);
      }
    }
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
