/*
 * Passes the printers grouped under a tapped marker to the screen so it can show them. Markers
 * that hold no printer group, such as the location pin, are ignored. The method returns false in
 * every case.
 */
package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;
import java.util.Set;

final class MarkerClickListener implements MapDelegate.OnMarkerClickListener {
    final NearbyPrinterScreen screen;

    MarkerClickListener(NearbyPrinterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        Set<PONPrinterRecord> printers = screen.printersByMarker.get(marker);
        if (printers != null) {
            // The set is copied into a separate list, so the screen receives a list rather than
            // the set stored for the marker.
            ArrayList<PONPrinterRecord> printerList = new ArrayList<PONPrinterRecord>();
            printerList.addAll(printers);
            screen.showMarkerPrinters(printerList);
        }
        return false;
    }
}
