/*
 * Opens the full printer list when a marker's info window is tapped. The printers grouped under
 * that marker are copied into a new list for the screen. Taps on markers with no printer group,
 * such as the location pin, do nothing.
 */
package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;
import java.util.Set;

public final class InfoWindowClickListener implements MapDelegate.OnMarkerInfoListener {
    final NearbyPrinterScreen screen;

    InfoWindowClickListener(NearbyPrinterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onMarkerInfoClick(Marker marker) {
        Set<PONPrinterRecord> printers = screen.printersByMarker.get(marker);

        if (printers != null) {
            ArrayList<PONPrinterRecord> printerList = new ArrayList<>();
            printerList.addAll(printers);
            screen.showPrinterList(printerList);
        }
    }
}
