/*
 * Binds the scan service before any activity exists, so that the launcher activity, found through
 * the package manager, receives the service's binder when it binds during setup. The activity is
 * then built and run through its lifecycle, and the main looper is drained. Next, the window's
 * decor view is measured and laid out at the display's size. That one laid-out view feeds both
 * outputs: describe walks it depth first into an indented text tree, and draw renders it onto a
 * bitmap saved as PNG. The tree also goes to standard output.
 */
package app.printer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The program's start command, not a test (surefire's default run leaves it out; README gives the
 * command). It starts the launcher activity named in the manifest through Robolectric, as Android
 * would, and writes what the screen shows: target/screen.txt, the visible views as a tree (class,
 * id name, text), and target/screen.png, a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenDump {

    @Test
    public void start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // This has to come before buildActivity: the binder must already be registered with the
        // application's shadow when the activity's setup calls bindService.
        bindServices(RuntimeEnvironment.getApplication());
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent's component names the launcher class. Class.forName loads it, and
        // asSubclass throws ClassCastException if it is not an Activity, so buildActivity gets a
        // class it can instantiate.
        final Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible in that order. Idling the
        // main looper afterwards runs work those callbacks posted, such as pending fragment
        // transactions, before anything is read.
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        final View decor = activity.getWindow().getDecorView();
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        final int height = context.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the decor to the full display width and height whatever its content
        // asks for. layout then places it at the origin, so the later draw fills the bitmap, which
        // has the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);

        // Output lands in target under the working directory. mkdirs leaves an existing directory
        // as it is, so repeated runs overwrite the two files.
        final File out = new File(System.getProperty("user.dir"), "target");
        out.mkdirs();
        final StringBuilder tree = new StringBuilder();
        // The first line names the launcher class and its title; describe then appends the view
        // tree starting at depth 0.
        tree.append(launcher.getName()).append(" (title: ").append(activity.getTitle()).append(")\n");
        describe(decor, 0, tree);
        try (OutputStream text = new FileOutputStream(new File(out, "screen.txt"))) {
            text.write(tree.toString().getBytes(StandardCharsets.UTF_8));
        }
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            // PNG is lossless, so the quality argument has no effect on the saved pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.print(tree);
    }

    /**
     * Robolectric does not create a service an activity binds to; as Android would, the scan
     * service is created and its binder handed to whoever binds it.
     */
    static void bindServices(Application app) {
        final Intent intent = new Intent(app, ServiceScanService.class);
        final IBinder binder = Robolectric.buildService(ServiceScanService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
    }

    /**
     * Writes one line per visible view, indented two spaces per level, and then recurses into the
     * view's children. A view that is invisible or gone is skipped together with its whole
     * subtree, because the return comes before its children are visited.
     */
    private static void describe(View view, int depth, StringBuilder tree) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            tree.append("  ");
        }
        tree.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // an id with no resource entry, such as one created at runtime. In that case the
                // raw number is written after the # instead.
                tree.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                tree.append(" #").append(view.getId());
            }
        }
        // Empty text is left off, so blank fields do not print an empty pair of quotes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            tree.append(" \"").append(((TextView) view).getText()).append('"');
        }
        tree.append('\n');
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, tree);
            }
        }
    }
}
