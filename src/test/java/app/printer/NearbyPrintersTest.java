/*
 * Opens the main navigation activity, switches to the nearby tab and drives it with either a
 * simulated location fix or a typed place, against a local PrintServer saved as a service row.
 * KnownPlaces replaces the geocoder's lookup so that only one name resolves. openNearbyTab clears
 * the geocoder's stored locations, makes the scan service unbindable, saves the service and clicks
 * through to NearbyPrinterScreen; stopServer tears the activity down, stops the server and closes
 * the database. The helpers read the map container's child views to find markers and info windows.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import printserver.PrintServer;

/**
 * The picker's nearby tab against the stand-in print service (a private service row) and the
 * stand-in map: a device fix or a typed place is searched around, the printers found get one
 * marker each, a marker's info window hands its printers to the picker, and without a fix
 * nothing is searched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NearbyPrintersTest.KnownPlaces.class)
public class NearbyPrintersTest {

    /** The platform geocoder's backend for the test: one known place. */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        /**
         * Only that exact name yields one address, and maxResults is ignored. Any other name gives
         * an empty list, which the app reports as a place not found.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (name.equals("McGill University")) {
                Address address = new Address(Locale.CANADA);
                address.setLatitude(45.5048);
                address.setLongitude(-73.5772);
                found.add(address);
            }
            return found;
        }
    }

    private PrintServer server;
    private Context context;
    private ActivityController<MainNavigationEntry> controller;
    private MainNavigationEntry picker;
    private NearbyPrinterScreen nearby;

    @Before
    public void openNearbyTab() throws Exception {
        server = PrintServer.start(0, new File("stubs/print-server/printers.xml"));
        context = RuntimeEnvironment.getApplication();
        // The geocoder is a shared instance, so locations left over from an earlier test are
        // cleared before the screen opens.
        AddressGeocoder.getInstance().fixedLocation = null;
        AddressGeocoder.getInstance().currentLocation = null;
        // Binding to ServiceScanService fails in the test, so discovery does not run.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(context, ServiceScanService.class));
        StoreFactory.getServiceInfoDao(context, false).save(context, new PONServiceInfo("Campus", server.serviceUrl(), true));
        controller = Robolectric.buildActivity(MainNavigationEntry.class, new Intent(context, MainNavigationEntry.class)).setup();
        picker = controller.get();
        AppSteps.runLooper();
        // Clicking the location text opens the nearby screen in the primary container, which is
        // read back after the looper runs.
        picker.findViewById(R.id.module_printer_selector_location_text_view).performClick();
        AppSteps.runLooper();
        nearby = (NearbyPrinterScreen) picker.getFragmentManager().findFragmentById(picker.getPrimaryContainerId());
    }

    @After
    public void stopServer() {
        controller.pause().stop().destroy();
        server.stop();
        new SollaVikDatabase(context).close();
    }

    @Test
    public void fixIsSearchedAroundAndAnInfoWindowOpensItsPrinter() {
        // The search is awaited until the list has two rows and two marker entries exist.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.503);
        fix.setLongitude(-73.575);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppSteps.waitUntil(() -> nearby.getListAdapter().getCount() == 2 && nearby.printersByMarker.size() == 2);

        assertEquals(Arrays.asList("P200", "P100"), ids());
        View row = nearby.getListAdapter().getView(1, null, nearby.getListView());
        // P100 sits at 45.5048,-73.5772, which is 0.0018° of latitude (about 200 m) and 0.0022° of
        // longitude (about 172 m at this latitude) from the fix: √(200²+172²) ≈ 264 m, shown as
        // "0.26 km".
        assertEquals("0.26 km", ((TextView) row.findViewById(R.id.list_item_printer_info_distance_textview)).getText().toString());
        // the device's pin, the library's printer and the pull queue at its release station
        assertEquals(Arrays.asList("Bibliothèque du campus nord 45.5048,-73.5772", "Campus Print queue 45.504,-73.577",
                "null 45.503,-73.575"), markers());
        // While a fix is present, the location menu icon shows as found.
        assertEquals(R.drawable.ic_action_location_found, iconOf(R.id.action_sollavik_printer_location));

        // Clicking the library marker shows its info window, and the loop clicks the visible
        // TextView child, which is that window; P100's detail screen then opens.
        find(map(), "Bibliothèque du campus nord").performClick();
        for (int i = 0; i < map().getChildCount(); i++) {
            if (map().getChildAt(i) instanceof TextView && map().getChildAt(i).getVisibility() == View.VISIBLE) {
                map().getChildAt(i).performClick();
            }
        }
        AppSteps.runLooper();
        Object detail = picker.getFragmentManager().findFragmentById(picker.getPrimaryContainerId());
        assertTrue(detail instanceof LocalPrinterDetailScreen);
        PONPrinterRecord shown = ((LocalPrinterDetailScreen) detail).getArguments().getParcelable("arg_printer_record");
        assertEquals("P100", shown.printerName);
    }

    @Test
    public void typedPlaceIsGeocodedAndSearchedAndAnUnknownOneIsReported() {
        // A typed place gives the same printers, with the device pin placed at the geocoded point
        // instead of a fix.
        EditText place = (EditText) nearby.getView().findViewById(R.id.fragment_location_printer_keyword_edit);
        place.setText("McGill University");
        place.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppSteps.waitUntil(() -> nearby.getListAdapter().getCount() == 2 && nearby.printersByMarker.size() == 2);
        assertEquals(Arrays.asList("P200", "P100"), ids());
        assertEquals(Arrays.asList("Bibliothèque du campus nord 45.5048,-73.5772", "Campus Print queue 45.504,-73.577",
                "null 45.5048,-73.5772"), markers());

        // The geocoder knows no such name: an error dialog appears and the field is cleared.
        place.setText("Nowhere at all");
        place.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppSteps.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.ERROR_LOCATIONNOTFOUND), shadowOf(dialog).getMessage().toString());
        assertEquals("", place.getText().toString());
    }

    @Test
    public void withLocationOffNothingIsSearchedAndTheLocationIconIsOff() {
        ShadowLocationManager location = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // With both providers off there is no fix, so the list and markers stay empty, the home
        // button is hidden and the icon shows as off.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AppSteps.runLooper();
        assertEquals(0, nearby.getListAdapter().getCount());
        assertEquals(0, markers().size());
        assertEquals(View.INVISIBLE, nearby.getView().findViewById(R.id.fragment_location_printer_home_imagebutton).getVisibility());
        assertEquals(R.drawable.ic_action_location_off, iconOf(R.id.action_sollavik_printer_location));
    }

    // ---- helpers

    private ViewGroup map() {
        // The first child of the map container holds the markers and info windows as its child
        // views.
        return (ViewGroup) ((ViewGroup) nearby.getView().findViewById(R.id.fragment_nearby_printer_map_container)).getChildAt(0);
    }

    /** Each marker on the map as "title lat,lng", sorted. */
    private List<String> markers() {
        // Each position is read by wrapping the handle in Marker. Sorting makes the order
        // independent of the order the markers were added, which is why the null-titled device pin
        // sorts last.
        List<String> found = new ArrayList<>();
        for (int i = 0; i < map().getChildCount(); i++) {
            if (map().getChildAt(i) instanceof MarkerHandle) {
                LatLng at = new Marker((MarkerHandle) map().getChildAt(i)).getPosition();
                found.add(map().getChildAt(i).getContentDescription() + " " + at.latitude + "," + at.longitude);
            }
        }
        Collections.sort(found);
        return found;
    }

    private List<String> ids() {
        // Each adapter item's printerName, in list order.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < nearby.getListAdapter().getCount(); i++) {
            ids.add(((PONPrinterRecord) nearby.getListAdapter().getItem(i)).printerName);
        }
        return ids;
    }

    private int iconOf(int item) {
        // The resource id that the menu item's icon drawable was created from, read through
        // shadows.
        return shadowOf(shadowOf(picker).getOptionsMenu().findItem(item).getIcon()).getCreatedFromResId();
    }

    /**
     * Returns the first child whose content description matches. String.valueOf turns a missing
     * description into "null" instead of throwing, and an AssertionError is raised when nothing
     * matches.
     */
    private static View find(ViewGroup group, String description) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (description.contentEquals(String.valueOf(group.getChildAt(i).getContentDescription()))) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no view " + description);
    }


}
