package app.printer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

/**
 * Opens modules: turns a module entry id into its screen, shown in the right container or as a
 * dialog, and answers the screens' questions about their module (title, layout, menus, colours,
 * analytics name) from the registry tables. ModeConfig and ModuleLauncher are the same class.
 */
public class PrintLauncher extends ModuleRegistry {

    static {
        // The two registries add and override entries of ModuleRegistry's tables when they are
        // initialized; nothing else refers to them.
        try {
            Class.forName(ModuleEntryRegistry2.class.getName());
            Class.forName(ModuleEntryRegistry.class.getName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected PrintLauncher() {
    }

    /**
     * Opens a module's screen. A dialog module is shown as a dialog. Otherwise a root module goes
     * into the primary container (emptying the secondary one); a child goes into the secondary
     * container when there are two panes, else into the primary one. Replacing a shown screen of
     * the primary container adds a back-stack entry named by the screen class.
     *
     * @return the back-stack id of the new entry, or -1 when none was added
     */
    public static int launch(boolean twoPane, int primaryContainerId, int secondaryContainerId, Activity host,
            int moduleId, Bundle args) {
        final Fragment screen = newScreen(moduleId, args);
        if (screen == null) {
            return -1;
        }
        final FragmentManager fragmentManager = host.getFragmentManager();
        final String name = screen.getClass().getName();
        if (screen instanceof DialogFragment) {
            ((DialogFragment) screen).show(fragmentManager, name);
            return -1;
        }
        final boolean root = isRootModule(moduleId);
        final int containerId = twoPane && !root ? secondaryContainerId : primaryContainerId;
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (twoPane && root) {
            final Fragment child = fragmentManager.findFragmentById(secondaryContainerId);
            if (child != null) {
                transaction.remove(child);
            }
        }
        transaction.replace(containerId, screen, name);
        if (containerId == primaryContainerId && fragmentManager.findFragmentById(containerId) != null) {
            transaction.addToBackStack(name);
        }
        return transaction.commit();
    }

    /** Opens a root module's screen in the given container. */
    public static int launch(Activity host, int containerId, int moduleId) {
        return launch(false, containerId, containerId, host, moduleId, new Bundle());
    }

    /** Shows a dialog module. */
    public static void launch(Activity host, int moduleId, Bundle args) {
        final Fragment screen = newScreen(moduleId, args);
        if (screen instanceof DialogFragment) {
            ((DialogFragment) screen).show(host.getFragmentManager(), screen.getClass().getName());
        }
    }

    /** Puts the module's title in the action bar (modules without a title leave it as it is). */
    public static void launch(Activity host, int moduleId) {
        if (hasTitle(moduleId)) {
            launch(host, host.getString(getTitle(moduleId)));
        }
    }

    /** Puts a title in the action bar. */
    public static void launch(Activity host, String title) {
        final ActionBar actionBar = host.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Shows (or, with show false, hides) the secondary pane of a two-pane host; the primary pane
     * always shows.
     */
    public static void bindSection(ActionBarHost host, int primaryContainerId, int secondaryContainerId, boolean show) {
        setVisible(host.findViewById(primaryContainerId), true);
        setVisible(host.findViewById(R.id.activity_fragment_separator), show);
        setVisible(host.findViewById(secondaryContainerId), show);
    }

    public static boolean hasTitle(int moduleId) {
        final int title = titleResIds.get(moduleId, -1);
        return title != -1 && title != 0;
    }

    public static int getTitle(int moduleId) {
        return titleResIds.get(moduleId, -1);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static Fragment newScreen(int moduleId, Bundle args) {
        Class<?> screenClass = screenClasses.get(moduleId);
        if (screenClass == null) {
            screenClass = activityClasses.get(moduleId);
        }
        if (screenClass == null) {
            return null;
        }
        try {
            final Fragment screen = (Fragment) screenClass.getDeclaredConstructor().newInstance();
            screen.setArguments(args);
            return screen;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the screen of module " + moduleId, e);
        }
    }
}
