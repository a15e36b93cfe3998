/*
 * Geocodes one address string in the background using the stored locale and passes the resulting
 * coordinate array to a listener. The registry entry for this task is removed on both finish
 * paths. Only completion notifies the listener, so a cancelled lookup reports nothing.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class GeocodeTask extends AsyncTask<String, Integer, double[]> {

    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> registryRef;
    private final WeakReference<CoordinatesListener> listenerRef;
    private final String key;
    private final Locale locale;
    private String query;

    public GeocodeTask(final Activity context, final AddressGeocoder registry
	, final CoordinatesListener listener, final String key, final Locale locale) {

	this.contextRef = new WeakReference<Context>(context);
	this.registryRef = new WeakReference<TaskRegistry>(registry);
	this.listenerRef = new WeakReference<CoordinatesListener>(listener);
	this.key = key;
	this.locale = locale;
	query = null;
    }

    @Override
    protected double[] doInBackground(final String... params) {
	Context context = contextRef.get();
	// Only the first parameter is used. With no live context or a null query the result is null,
	// and the listener still receives that null.
	if (context != null && params != null && params.length > 0
		&& params[0] != null) {
	    query = params[0];
	    return GeoUtils.geocodeAddress(context, locale, query);
	}
	return null;
    }

    @Override
    protected void onCancelled() {
	TaskRegistry registryRef = this.registryRef.get();
	if (registryRef != null && registryRef.tasks.get(key) != null) {
	    registryRef.tasks.remove(key);
	}
	this.contextRef.clear();
	this.registryRef.clear();
	listenerRef.clear();
    }

    @Override
    protected void onPostExecute(final double[] coordinates) {
	// Removing the key before notifying lets the listener see the registry without this task.
	TaskRegistry registryRef = this.registryRef.get();
	if (registryRef != null && registryRef.tasks.get(key) != null) {
	    registryRef.tasks.remove(key);
	}
	CoordinatesListener listener = listenerRef.get();
	if (listener != null) {
	    listener.onCoordinatesReceived(coordinates);
	}
	this.contextRef.clear();
	this.registryRef.clear();
	listenerRef.clear();
    }
}
