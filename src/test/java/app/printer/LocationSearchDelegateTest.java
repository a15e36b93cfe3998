package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The nearby screen's locations come from the device's LocationManager through the host's
 * SearchDelegate.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchDelegateTest {

    @Test
    public void passesDeviceFixesToItsListenersAndKeepsTheLast() {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationSearchDelegate delegate = new LocationSearchDelegate(context);
        List<Location> received = new ArrayList<>();
        LocationListener listener = received::add;

        delegate.addListener(listener);
        assertEquals(0, delegate.getLocationStatus());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.65);
        fix.setLongitude(-79.38);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(43.65, received.get(0).getLatitude(), 1e-9);
        assertEquals(43.65, delegate.getLastLocation().getLatitude(), 1e-9);

        delegate.removeListener(listener);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void oneProviderOffKeepsTheOtherAvailable() {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationSearchDelegate delegate = new LocationSearchDelegate(context);
        delegate.addListener(location -> { });

        assertEquals(LocationProvider.AVAILABLE, delegate.updateStatus(LocationManager.GPS_PROVIDER, LocationProvider.OUT_OF_SERVICE));
        assertEquals(LocationProvider.OUT_OF_SERVICE, delegate.updateStatus(LocationManager.NETWORK_PROVIDER, LocationProvider.OUT_OF_SERVICE));
    }
}
