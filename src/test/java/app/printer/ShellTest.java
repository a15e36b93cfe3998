/*
 * Each test starts the main activity through AppSteps and drives it with clicks, a link or back
 * presses. It then checks either which fragment screen() reports or which intent started() reports
 * the activity launched. Modules that open inside the activity are checked by fragment class.
 * Print job history and email leave the activity, so they are checked through the intents they
 * start. The IconDatabase shadow makes WebIconDatabase.getInstance return an instance whose
 * methods do nothing, so the web module can open under Robolectric.
 */
package app.printer;

import static app.printer.AppSteps.idle;
import static app.printer.AppSteps.open;
import static app.printer.AppSteps.screen;
import static app.printer.AppSteps.start;
import static app.printer.AppSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebIconDatabase;
import android.widget.ListView;

import com.ricohusa.hotspotprinting.activity.MainActivity;
import com.ricohusa.hotspotprinting.activity.PrintJobHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/**
 * The shell: the launcher starts on the home screen, the home buttons open their modules, a pon:
 * link reaches the printer-link processing, and back leaves a child module for its parent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellTest.IconDatabase.class)
public class ShellTest {

    /** Robolectric has no web icon database (the web screen opens it); this one keeps nothing. */
    @Implements(WebIconDatabase.class)
    public static class IconDatabase {
        @Implementation
        protected static WebIconDatabase getInstance() {
            // A fresh no-op instance is made on every call, so no icon state is kept between
            // calls.
            return new WebIconDatabase() {
                public void open(String path) { }
                public void close() { }
                public void removeAllIcons() { }
                public void requestIconForPageUrl(String url, IconListener listener) { }
                public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) { }
                public void retainIconForPageUrl(String url) { }
                public void releaseIconForPageUrl(String url) { }
            };
        }
    }

    @Test
    public void launcherShowsTheHomeScreen() {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must name the main activity. The same launch intent is
        // then used to start it, just as the launcher would.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        final MainActivity activity = start(MainActivity.class, launch);
        assertTrue(screen(activity) instanceof PrinterMenuFragment2);
        for (int id : new int[] {R.id.module_entry_document, R.id.module_entry_photo, R.id.module_entry_web,
                R.id.module_entry_email, R.id.module_entry_print_job_history, R.id.module_entry_settings}) {
            // isShown is true only when the view and all of its ancestors are visible, so each of
            // the six home entries must actually be reachable on screen.
            assertTrue(activity.findViewById(id).isShown());
        }
        // The home screen reported its screen view.
        final Map<String, String> hit = BaseRequest2.getTracker().hits.get(BaseRequest2.getTracker().hits.size() - 1);
        assertEquals("screenview", hit.get("&t"));
    }

    @Test
    public void homeButtonsOpenTheirModules() {
        final int[] buttons = {R.id.module_entry_document, R.id.module_entry_photo, R.id.module_entry_web,
                R.id.module_entry_settings};
        final Class<?>[] screens = {DocumentSourceFragment.class, ImageSourceFragment.class,
                WebBrowserFragment2.class, SettingsScreen.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh activity is started for each button because opening a module replaces the
            // home screen; buttons[i] pairs with screens[i].
            final MainActivity activity = start();
            open(activity, buttons[i]);
            assertEquals(screens[i], screen(activity).getClass());
        }
        MainActivity activity = start();
        open(activity, R.id.module_entry_print_job_history);
        // Print job history is a separate activity, so the intent the activity started is checked
        // instead of a fragment.
        assertEquals(new ComponentName(activity, PrintJobHistoryActivity.class),
                started(activity).getComponent());
        open(activity, R.id.module_entry_email);
        // The email entry starts an intent that carries the composer intent in EXTRA_INTENT. The
        // composer must be a SENDTO with a mailto URI.
        final Intent composer = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, composer.getAction());
        assertEquals("mailto", composer.getData().getScheme());
    }

    @Test
    public void ponLinkReachesPrinterLinkProcessing() {
        final Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pon://?pid=300&surl=https://127.0.0.1:1/cps"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        final MainActivity activity = start(MainActivity.class, link);
        final Fragment triage = screen(activity);
        assertTrue(triage instanceof PrinterTriageScreen);
        assertEquals("300", triage.getArguments().getString("arg_printer_id"));
    }

    @Test
    public void backFromAChildModuleReturnsToItsParent() {
        final MainActivity activity = start();
        open(activity, R.id.module_entry_settings);
        final ListView settings = (ListView) activity.findViewById(android.R.id.list);
        // The fourth row is About, a child of the settings module.
        settings.performItemClick(settings.getChildAt(3), 3, 3);
        idle();
        assertEquals(AboutSettingFragment.class, screen(activity).getClass());
        // Each back press is followed by idle() so the fragment pop finishes before screen() reads
        // it. The first press returns to settings, the second to the home screen.
        activity.onBackPressed();
        idle();
        assertEquals(SettingsScreen.class, screen(activity).getClass());
        activity.onBackPressed();
        idle();
        assertTrue(screen(activity) instanceof PrinterMenuFragment2);
    }
}
