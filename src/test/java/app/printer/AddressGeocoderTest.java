package app.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A typed place is geocoded through the platform Geocoder and its coordinates reach the listener;
 * a place the geocoder does not know gives null (the screen's "location not found").
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressGeocoderTest.KnownPlaces.class)
public class AddressGeocoderTest {

    /** The platform geocoder's backend for the test: one known place. */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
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

    @Test
    public void typedPlaceGivesItsCoordinatesAndUnknownGivesNull() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<double[]> results = new ArrayList<>();

        assertTrue(AddressGeocoder.getInstance().startGeocoding(activity, results::add, Locale.CANADA, "McGill University"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AddressGeocoder.getInstance().startGeocoding(activity, results::add, Locale.CANADA, "Nowhere at all"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, results.size());
        assertArrayEquals(new double[]{45.5048, -73.5772}, results.get(0), 1e-9);
        assertNull(results.get(1));
    }
}
