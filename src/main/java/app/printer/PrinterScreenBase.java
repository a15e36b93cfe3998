package app.printer;

import com.google.android.gms.maps.model.LatLng;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;

/**
 * The nearby printer list with a map: the map screen above it is its own printer searcher, and
 * the map's listeners call back here.
 */
public abstract class PrinterScreenBase extends NearbyPrinterFragment {

	/**
	 * The map screen, which receives the printers found and the search points.
	 */
	protected abstract PrinterSearchCallback self();

	/**
	 * True when the map stays centred on the device, so moving it offers no "search here".
	 */
	protected abstract boolean isCenteredOnUser();

	@Override
	protected final PrinterSearchCallback getPrinterSearcher() {
		return self();
	}

	/**
	 * The user moved the map to target; nearPin tells whether it is still near the search point.
	 */
	final void onCameraMoved(boolean nearPin, LatLng target) {
		setSearchHereVisible(nearPin || isCenteredOnUser(), target);
	}

	/**
	 * A printer pin was tapped: its first printer in the list is checked and scrolled to.
	 */
	final void showMarkerPrinters(ArrayList<PONPrinterRecord> printers) {
		for (PONPrinterRecord record : printers) {
			int position = adapter == null ? -1 : adapter.getPosition(record);
			if (position >= 0) {
				getListView().setItemChecked(position, true);
				getListView().setSelection(position);
				return;
			}
		}
	}

	/**
	 * The map was tapped away from the pins: the list's check is cleared.
	 */
	final void deselectMarker() {
		if (adapter != null) {
			getListView().clearChoices();
			getListView().requestLayout();
		}
	}
}
