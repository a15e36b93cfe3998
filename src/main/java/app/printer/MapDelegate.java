/*
 * Wraps an IGoogleMapDelegate so that callers work with Marker and MapUiSettings objects and with
 * unchecked errors. Each operation forwards to the wrapped delegate and rethrows any
 * RemoteException as a MapRuntimeException. The listener setters install one of the adapter
 * classes. Those adapters turn map callbacks into calls on the nested listener interfaces declared
 * at the end.
 */
package app.printer;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

public final class MapDelegate {

	/**
	 * Set once in the constructor and never null.
	 */
	public final IGoogleMapDelegate delegate;

	/**
	 * Built by getUiSettings on first use and returned again by later calls.
	 */
	private MapUiSettings ui;

	protected MapDelegate(IGoogleMapDelegate paramIGoogleMapDelegate) {

		// Failing here stops any later call from dereferencing a null delegate.
		if (paramIGoogleMapDelegate == null) {
			throw new NullPointerException("null reference");
		}
		delegate = paramIGoogleMapDelegate;
	}

	public final Marker addMarker(MarkerOptions markerOptions) {

		try {
			MarkerHandle delegate = this.delegate.addMarker(markerOptions);
			// When the delegate returns a null handle, the caller gets null instead of a Marker
			// wrapping nothing.
			if (delegate != null) {
				return new Marker(delegate);
			} else {
				return null;
			}
		} catch (RemoteException localRemoteException) {
			throw new MapRuntimeException(localRemoteException);
		}
	}

	public final MapUiSettings getUiSettings() {

		try {
			// Only the first successful call queries the delegate. If that call throws, ui stays
			// null and the next call tries again.
			if (ui == null) {
				ui = new MapUiSettings(delegate.getUiSettings());
			}
			return ui;
		} catch (RemoteException localRemoteException) {
			throw new MapRuntimeException(localRemoteException);
		}
	}

	/**
	 * Removes every marker from the map.
	 */
	public final void clear() {

		try {
			delegate.clear();
		} catch (RemoteException localRemoteException) {
			throw new MapRuntimeException(localRemoteException);
		}
	}

	/**
	 * Each listener setter wraps the listener in its adapter; null removes the listener.
	 */
	public final void setOnMapClickListener(OnMapClickListener listener) {

		try {
			delegate.setOnMapClickListener(listener == null ? null : new MapDelegate$MapClickAdapter(this, listener));
		} catch (RemoteException localRemoteException) {
			throw new MapRuntimeException(localRemoteException);
		}
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {

		try {
			delegate.setOnMarkerClickListener(listener == null ? null : new MapDelegate$MarkerClickAdapter(this, listener));
		} catch (RemoteException localRemoteException) {
			throw new MapRuntimeException(localRemoteException);
		}
	}

	public final void setOnInfoWindowClickListener(OnMarkerInfoListener listener) {

		try {
			delegate.setOnInfoWindowClickListener(listener == null ? null : new MapDelegate$MarkerInfoAdapter(this, listener));
		} catch (RemoteException localRemoteException) {
			throw new MapRuntimeException(localRemoteException);
		}
	}

	// -------- Listeners : ----------

	public static interface OnCameraChangeListener {

		/**
		 * Receives the new camera position; MapDelegate$CameraChangeAdapter calls it.
		 */
		public abstract void onCameraChange(CameraPosition cameraPosition);
	}

    public static interface OnMarkerClickListener {

        public boolean onMarkerClick(Marker marker);
    }
	
	public static interface OnMapClickListener {

		public abstract void onMapClick();
	}

    public static interface OnMarkerInfoListener {

        public abstract void onMarkerInfoClick(Marker marker);
    }
}
