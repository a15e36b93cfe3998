/*
 * Shows search results as printer markers on a map that loads asynchronously, along with a pin for
 * the search location. Locations arrive through onLevelsUpdated, printers through
 * onPrinterAddressFound and the end of a scan through onScanFinished. These feed shared state:
 * printersByMarker groups records under one marker per coordinate, boundsBuilder collects plotted
 * points for fitting the camera, and currentLocation with zoomLevel limits which printers get
 * markers. Each camera move the screen starts sets cameraAnimating, so the move listener ignores
 * it. Map work is skipped while map is null.
 */
package app.printer;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollavik.mobile.library.v4.datatype.Organization;
import com.sollavik.mobile.library.v4.datatype.PrinterAddress;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NearbyPrinterScreen extends PrinterScreenBase implements PrinterSearchCallback {
    /**
     * Keys are printer markers only; the location pin is never added here.
     */
    Map<Marker, Set<PONPrinterRecord>> printersByMarker;
    private MapDelegate map;
    private LatLngBounds.Builder boundsBuilder;
    private LatLng currentLocation;
    /**
     * Used by createPrinterMarker as a distance cutoff, compared with the truncated haversine
     * distance from currentLocation.
     */
    private int zoomLevel;
    /**
     * Padding passed to newLatLngBounds each time the camera is fitted to the collected points.
     */
    private int boundsPadding = 100;
    /**
     * The location pin; CameraMoveListener measures camera targets against its position.
     */
    Marker selectedMarker;
    /**
     * Set after each camera move started here, and reset by CameraMoveListener on the next camera
     * change.
     */
    boolean cameraAnimating;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boundsBuilder = new LatLngBounds.Builder();
        // Both are rebuilt again once the map is ready, so anything collected before then is
        // dropped.
        printersByMarker = new HashMap<Marker, Set<PONPrinterRecord>>();
    }

    @Override
    protected final NearbyPrinterScreen self() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v == null) {
            return v;
        }

        MapView mapView = (MapView) v.findViewById(R.id.fragment_nearby_printer_map_container);
        // The MapView is fed the fragment's lifecycle: onCreate here, then onResume, onPause and
        // onDestroy in the methods below.
        mapView.onCreate(savedInstanceState);

        mapView.getMapAsync2(new ResultCallback2() {
            @Override
            public final void onResult(MapDelegate googleMap) {
                // Storing the map enables map work in the search callbacks, which return early
                // while it is null.
                map = googleMap;
                MapUiSettings uiSettings = googleMap.getUiSettings();
                try {
                    uiSettings.delegate.setZoomControlsEnabled(false);
                } catch (RemoteException e) {
                    throw new MapRuntimeException(e);
                }
                try {
                    uiSettings.delegate.setMyLocationButtonEnabled(true);
                } catch (RemoteException e) {
                    throw new MapRuntimeException(e);
                }
                try {
                    uiSettings.delegate.setCompassEnabled(true);
                } catch (RemoteException e) {
                    throw new MapRuntimeException(e);
                }
                try {
                    MapsInitializer.initialize(NearbyPrinterScreen.this.getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                googleMap.setOnMapClickListener(new CameraIdleListener(NearbyPrinterScreen.this));
                CameraMoveListener listener = new CameraMoveListener(NearbyPrinterScreen.this);
                try {
                    googleMap.delegate.setOnCameraChangeListener(new MapDelegate$CameraChangeAdapter(googleMap, listener));
                } catch (RemoteException e2) {
                    throw new MapRuntimeException(e2);
                }
                googleMap.setOnMarkerClickListener(new MarkerClickListener(NearbyPrinterScreen.this));
                googleMap.setOnInfoWindowClickListener(new InfoWindowClickListener(NearbyPrinterScreen.this));
                // A pin left from an earlier map is removed before a new one can be placed.
                if (selectedMarker != null) {
                    Marker marker = selectedMarker;
                    try {
                        marker.delegate.remove();
                    } catch (RemoteException e) {
                        throw new MapRuntimeException(e);
                    }
                }
                // A location stored by onLevelsUpdated before the map was ready is applied now at
                // zoom 16. The flag is set so this jump is not reported as a user move.
                if (currentLocation != null) {
                    CameraUpdateHolder updateHolder = MapCameraUpdates.newLatLngZoom(currentLocation, 16);
                    try {
                        googleMap.delegate.moveCamera(updateHolder.update);
                    } catch (RemoteException e2) {
                        throw new MapRuntimeException(e2);
                    }
                    cameraAnimating = true;
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position = currentLocation;
                    markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_action_place);
                    selectedMarker = googleMap.addMarker(markerOptions);
                }
                // Printer groups are dropped and the bounds restart from the current location, if
                // there is one.
                printersByMarker.clear();
                boundsBuilder = new LatLngBounds.Builder();
                if (currentLocation != null) {
                    boundsBuilder.include(currentLocation);
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        View v = getView();

        if (v != null) {
            MapView mapView = (MapView) v.findViewById(R.id.fragment_nearby_printer_map_container);
            if (mapView != null) {
                mapView.delegate.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        View v = getView();

        if (v != null) {
            MapView mapView = (MapView) v.findViewById(R.id.fragment_nearby_printer_map_container);
            if (mapView != null) {
                mapView.delegate.onPause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        View v = getView();

        if (v != null) {
            MapView mapView = (MapView) v.findViewById(R.id.fragment_nearby_printer_map_container);
            if (mapView != null) {
                mapView.delegate.onDestroy();
            }
        }
        // Clearing map makes later search callbacks skip map work until a new view supplies a map.
        map = null;
        super.onDestroyView();
    }

    @Override
    protected final boolean isCenteredOnUser() {
        return false;
    }

    @Override
    public final void onLevelsUpdated(double[] latlng, int zoomLevel, boolean clearPrinters, boolean setAsCurrentLocationMarker) {
        // The location and limit are stored before the map check, so a map that arrives later
        // still centres on them. latlng holds latitude, then longitude.
        currentLocation = new LatLng(latlng[0], latlng[1]);
        this.zoomLevel = zoomLevel;

        if (map == null) {
            return;
        }

        try {
            if (clearPrinters) {
                // Clearing the map also removes the old pin and every printer marker, so the
                // groups and bounds are reset to match.
                map.clear();
                printersByMarker.clear();
                boundsBuilder = new LatLngBounds.Builder();
            }

            if (selectedMarker != null) {
                Marker marker = selectedMarker;
                try {
                    marker.delegate.remove();
                } catch (RemoteException e) {
                    throw new MapRuntimeException(e);
                }
            }

            // A camera jump at zoom 14, flagged so the move listener does not report it.
            CameraUpdateHolder updateHolder = MapCameraUpdates.newLatLngZoom(currentLocation, 14);
            try {
                map.delegate.moveCamera(updateHolder.update);
            } catch (RemoteException e) {
                throw new MapRuntimeException(e);
            }
            cameraAnimating = true;

            // Both branches place a pin and add the location to the bounds. They differ only in
            // icon: a transparent pin when not marking the current location, the place icon
            // otherwise.
            if (!setAsCurrentLocationMarker) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position = currentLocation;
                markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_transparent_pin);
                selectedMarker = map.addMarker(markerOptions);
                boundsBuilder.include(currentLocation);
                return;
            }
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position = currentLocation;
            markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_action_place);
            selectedMarker = map.addMarker(markerOptions);
            boundsBuilder.include(currentLocation);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onPrinterAddressFound(HashSet printers, PrinterAddress address) {
        if (printers == null || printers.isEmpty() || address == null) {
            return;
        }

        String title;
        String snippet;

        // Title and snippet depend on how many printers this result holds and what data the single
        // printer has.
        if (printers.size() == 1) {
            PONPrinter printer = ((PONPrinterRecord[]) printers.toArray(new PONPrinterRecord[1]))[0].printer;
            if (printer.organization != null) {
                Organization org = printer.organization;
                String displayName = org.displayName;

                // With no display name, brand and name are joined. The trim removes the joining
                // space when both are empty.
                if (displayName == null || displayName.isEmpty()) {
                    displayName = PONPrinter.nullToEmpty(org.brand) + " " + PONPrinter.nullToEmpty(org.orgName);
                }
                title = displayName.trim();
                snippet = org.address;

                // Example: an empty display name with brand and name both null gives " ", which
                // trims to empty. The address then becomes the title and the snippet is blank.
                if (title.isEmpty()) {
                    title = snippet;
                    snippet = "";
                }
            } else {
                // Without an organization, the model attribute becomes the title and the
                // manufacturer attribute the snippet.
                title = printer.attributes.get("key_info_model");
                snippet = printer.attributes.get("key_info_manufacturer");
            }
        } else {
            // Several printers in one result get a count label formatted in the device locale.
            title = String.format(getResources().getConfiguration().locale, getString(R.string.LABEL_PRINTERSFOUND), printers.size());
            snippet = "";
        }

        // Coordinates are parsed from the address location field.
        double[] coordinates = PrinterAddress.parseCoordinates(address.location);
        // 999999 marks an address without usable coordinates
        if (coordinates[0] == 999999) {
            return;
        }

        LatLng coordinate = new LatLng(coordinates[0], coordinates[1]);
        Marker sameCoordinateMarker = null;

        boolean newMarker = true;
        // Positions are compared with LatLng.equals, so only exactly equal coordinates share a
        // marker.
        for (Marker marker : printersByMarker.keySet()) {
            if (marker.getPosition().equals(coordinate)) {
                sameCoordinateMarker = marker;
                newMarker = false;
                break;
            }
        }

        if (newMarker) {
            Marker marker = createPrinterMarker(coordinate, title, snippet);
            // A null marker (out of range or no map) is neither grouped nor added to the bounds,
            // so those printers are not shown.
            if (marker != null) {
                printersByMarker.put(marker, printers);
                boundsBuilder.include(coordinate);
            }
            if (map != null) {
                try {
                    // The camera is refitted after each new marker. build throws
                    // IllegalStateException when no point has been included, and the catch turns
                    // that into a plain return.
                    LatLngBounds build = boundsBuilder.build();
                    CameraUpdateHolder updateHolder = MapCameraUpdates.newLatLngBounds(build, boundsPadding);
                    try {
                        map.delegate.animateCamera(updateHolder.update);
                    } catch (RemoteException e) {
                        throw new MapRuntimeException(e);
                    }
                    cameraAnimating = true;
                    return;
                } catch (RuntimeException ignored) {
                    return;
                }
            }
            return;
        }

        // Several printers at one spot share a single marker
        Set<PONPrinterRecord> set = printersByMarker.get(sameCoordinateMarker);
        // The stored set is the object passed in with the first result at this spot, so later
        // printers are added into that same set. The put keeps the existing mapping.
        set.addAll(printers);
        printersByMarker.put(sameCoordinateMarker, set);
        // The title becomes the merged count. Example: one stored record plus two new distinct
        // records gives 3, and the snippet is cleared.
        String markerTitle = String.format(getResources().getConfiguration().locale, getString(R.string.LABEL_PRINTERSFOUND), set.size());
        try {
            sameCoordinateMarker.delegate.setTitle(markerTitle);
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
        try {
            sameCoordinateMarker.delegate.setSnippet("");
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    @Override
    public final void onScanFinished() {
        // boundsBuilder can be null before onCreate has run.
        if (map == null || boundsBuilder == null) {
            return;
        }

        try {
            // Fits the camera to every included point with the padding. With nothing included,
            // build throws IllegalStateException, which is logged.
            LatLngBounds build = boundsBuilder.build();
            CameraUpdateHolder updateHolder = MapCameraUpdates.newLatLngBounds(build, boundsPadding);
            try {
                map.delegate.animateCamera(updateHolder.update);
            } catch (RemoteException e) {
                throw new MapRuntimeException(e);
            }
            cameraAnimating = true;
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private Marker createPrinterMarker(LatLng coordinate, String title, String snippet) {
        LatLng lat = currentLocation;
        int zoom = zoomLevel;
        // No marker for printers at or beyond the stored distance from the current location
        boolean isOutOfRadius = lat != null && (int) GeoUtils.haversineKm(lat.latitude, lat.longitude, coordinate.latitude, coordinate.longitude) >= zoom;

        // Example: with zoomLevel 5, a printer 4.9 km away truncates to 4 and gets a marker; one
        // 5.2 km away truncates to 5 and is skipped. With no current location there is no limit.
        if (isOutOfRadius || map == null) {
            return null;
        }

        try {
            MapDelegate map = this.map;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position = coordinate;
            markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_ios_printer_pin);
            markerOptions.title = title;
            markerOptions.snippet = snippet;
            return map.addMarker(markerOptions);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
