package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The nearby screen's map path: a MapView creates its map through the maps service, the map
 * takes markers, and a tap on a marker's info window comes back as a Marker equal to the one
 * added, so the screen finds the printers it filed under that marker.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    @Test
    public void infoWindowTapReturnsTheAddedMarker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        activity.setContentView(mapView);
        mapView.onCreate(null);
        MapDelegate[] ready = new MapDelegate[1];
        mapView.getMapAsync2(map -> ready[0] = map);
        MapDelegate map = ready[0];
        assertNotNull(map);
        mapView.delegate.onResume();

        MarkerOptions options = new MarkerOptions();
        options.ˋ = new LatLng(43.65, -79.38);
        options.ᐝ = BitmapDescriptorFactory.fromResource(R.drawable.ic_ios_printer_pin);
        options.ˎ = "Front desk";
        options.ˏ = "Main street 1";
        Map<Marker, String> printersByMarker = new HashMap<>();
        printersByMarker.put(map.addMarker(options), "printer-1");
        String[] tapped = new String[1];
        map.setOnInfoWindowClickListener(marker -> tapped[0] = printersByMarker.get(marker));

        ViewGroup mapArea = (ViewGroup) mapView.getChildAt(0);
        View pin = find(mapArea, "Front desk");
        assertTrue(pin.performClick());
        TextView infoWindow = null;
        for (int i = 0; i < mapArea.getChildCount(); i++) {
            if (mapArea.getChildAt(i) instanceof TextView && mapArea.getChildAt(i).getVisibility() == View.VISIBLE) {
                infoWindow = (TextView) mapArea.getChildAt(i);
            }
        }
        assertEquals("Front desk\nMain street 1", infoWindow.getText().toString());
        infoWindow.performClick();
        assertEquals("printer-1", tapped[0]);
    }

    private static View find(ViewGroup group, String description) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (description.contentEquals(String.valueOf(group.getChildAt(i).getContentDescription()))) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no view " + description);
    }
}
