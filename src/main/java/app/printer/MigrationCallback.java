/*
 * Forwards update start and end events to a delegate listener, and on the end event first stores
 * the migration outcome derived from the first argument.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

public final class MigrationCallback implements MenuActionListener {

	final MigrationSettings owner;
	final MenuActionListener delegate;
	final Context context;

	public MigrationCallback(
			MigrationSettings owner,
			PrinterMenuFragment2 delegate, 
			Activity context) {
		this.owner = owner;
		this.delegate = delegate;
		this.context = context;
	}

	/**
	 * The start event is passed on unchanged; a null delegate makes it a no-op.
	 */
	@Override
	public final void onUpdateStart(int first, int second, String string) {
		if (delegate != null) {
			delegate.onUpdateStarted(first, second, string);
		}
	}

	@Override
	public final void onUpdateEnd(int first, int second, String string) {
		// Status is saved before the delegate is told, so the delegate runs with it already
		// recorded; a null context skips saving.
		if (context != null) {
			MigrationSettings
				.saveMigrationStatus(context, first);
		}
		
		if (delegate != null) {
			delegate.onUpdateFinished(first, second, string);
		}
	}
}
