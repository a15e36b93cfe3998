/*
 * Adds a map to the printer detail screen. onCreateView looks up the MapView in the inflated
 * layout, and the resume, pause and destroy overrides forward to its delegate. onLocationResolved
 * centres the map on the printer once coordinates arrive. Each map step is skipped when the layout
 * has no map view.
 */
package app.printer;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Printer details with the printer's place shown on a map beside its address.
 */
public class LocalPrinterDetailScreen extends PrinterDetailFragment2 {

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mapView = v == null ? null : (MapView) v.findViewById(R2.IdRes.fragment_printer_detail_mapview);
        if (mapView != null) {
            // The MapView gets onCreate with the saved state here, before onResume or onPause
            // forward anything to its delegate.
            mapView.onCreate(savedInstanceState);
        }
        return v;
    }

    /**
     * Centres the map on the printer and marks it.
     */
    @Override
    protected void onLocationResolved(double[] coordinates) {
        // Index 0 is taken as latitude and index 1 as longitude, so an array shorter than two is
        // ignored.
        if (mapView == null || coordinates == null || coordinates.length < 2) {
            return;
        }
        final LatLng position = new LatLng(coordinates[0], coordinates[1]);
        mapView.getMapAsync2(new ResultCallback2() {
            @Override
            public final void onResult(MapDelegate map) {
                try {
                    // Moves the camera to the printer at zoom 16. A RemoteException from the maps
                    // service is rethrown unchecked as MapRuntimeException, so the marker is not
                    // added.
                    map.delegate.moveCamera(MapCameraUpdates.newLatLngZoom(position, 16).update);
                } catch (RemoteException e) {
                    throw new MapRuntimeException(e);
                }
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position = position;
                markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_action_place);
                map.addMarker(markerOptions);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.delegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.delegate.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            // The delegate is destroyed before super.onDestroy, and the field is cleared so the
            // destroyed view is not used again.
            mapView.delegate.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }
}
