package app.printer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ricohusa.hotspotprinting.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test steps through the running app: start the main activity, open a home-screen entry, tap a
 * list row, wait for background tasks.
 */
final class AppSteps {

    private AppSteps() {
    }

    /** The main activity as the launcher starts it. */
    static MainActivity start() {
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** An activity started with the intent (the scan service is left out). */
    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(app, ServiceScanService.class));
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper without moving the clock (tests that bind the scan service need it still). */
    static void runLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, without moving the clock, until background work brings the condition about. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        runLooper();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            runLooper();
        }
    }

    /** Runs the main looper while background tasks work, until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static Fragment screen(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.activity_main_fragment_container);
    }

    /** Taps the home screen's button of the module, or the row at the position of a list screen. */
    static void open(Activity activity, int homeButton) {
        activity.findViewById(homeButton).performClick();
        idle();
    }

    static void tapRow(Activity activity, int position) {
        ListView list = ((ListFragment) screen(activity)).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static int rows(Activity activity) {
        return ((ListFragment) screen(activity)).getListAdapter().getCount();
    }

    static Object row(Activity activity, int position) {
        return ((ListFragment) screen(activity)).getListAdapter().getItem(position);
    }

    /** The activity the app started last. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
