/*
 * Base fragment that takes its layout, options menu, background colour and tracked screen title
 * from PrintLauncher lookups keyed by getMode(). The lifecycle callbacks apply them in order:
 * onCreate decides whether a menu exists, onCreateView inflates the layout, onViewCreated colours
 * the view, onActivityCreated stores the title under "&cd" in the tracker's params, and onStart
 * sends a screen hit and launches the mode. onUpdateStart and onUpdateEnd toggle the shared
 * updating flag and invalidate the menu. onCreateOptionsMenu then rebuilds the menu, showing a
 * progress view on the update item while an update runs.
 */
package app.printer;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public abstract class AnalyticsFragment extends Fragment implements ModeProvider {

    /**
     * Set by onUpdateStart and cleared by onUpdateEnd and by each new view. onCreateOptionsMenu
     * reads it to decide between the progress view and the plain update item.
     */
    public boolean updating;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        if (PrintLauncher.hasActionMenu(getMode())) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {

        if (PrintLauncher.hasFragment(getMode())) {
            return inflater.inflate(PrintLauncher.getFragmentId(getMode()), container, false);
        }
        // With no configured layout the platform default applies, which for Fragment returns null
        // and means no view.
        return super.onCreateView(inflater, container, state);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);

        if (PrintLauncher.hasBackgroundColor(getMode())) {
            int background = getResources().getColor(PrintLauncher.getBackgroundColorId(getMode()));
            view.setBackgroundColor(background);
        }

        // A newly created view starts out not updating, so a flag left over from an earlier view
        // cannot keep the progress indicator showing.
        updating = false;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);


        // The title lookup uses getSectionId, which subclasses can override, while the other
        // lookups use getMode. Any failed lookup leaves title null, and null is still stored.
        String title = null;
        try {
            if (PrintLauncher.hasTitle(getSectionId())) {
                title = getString(PrintLauncher.getTitle(getSectionId()));
            }
        } catch (Exception ignored) {
        }
        // Tracking is best effort. Any exception, including one from a null tracker, is swallowed
        // so the lifecycle continues.
        try {
            Tracker2 tracker = BaseRequest2.getTracker();
            if (tracker != null) {
                String field = "&cd";
                if (!TextUtils.isEmpty(field)) {
                    tracker.params.put(field,  title);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        boolean backed = false;
        int selectedId = getMode();

        // The hosting activity must implement ActionBarHost, or this cast and the one in onStart
        // throw ClassCastException.
        ActionBarHost host = (ActionBarHost) getActivity();
        // In a two-pane layout, a root module leaves the menu untouched while the host's fragment
        // container shows one of this mode's child modules, so the child's items stay. That
        // fragment must be an AnalyticsFragment or null.
        if (host.isTwoPane() && PrintLauncher.isRootModule(getMode())) {
            if (PrintLauncher.hasChildModules(selectedId)) {

                Integer[] backings = PrintLauncher.getChildModules(selectedId);

                FragmentManager manager = host.getFragmentManager();
                AnalyticsFragment fragment = (AnalyticsFragment) manager.findFragmentById(host.getFragmentId());

                if (fragment != null) {
                    for (Integer backing : backings) {
                        if (fragment.getMode() == backing) {
                            backed = true;
                            break;
                        }
                    }
                }
            }
        }

        if (!backed) {
            // Clearing before inflating keeps repeated calls from duplicating items. When no
            // action menu is configured the menu is left empty.
            menu.clear();

            if (PrintLauncher.hasActionMenu(getMode())) {
                inflater.inflate(PrintLauncher.getActionMenuId(getMode()), menu);

                // While updating, the update item becomes an indeterminate progress view.
                // Otherwise it is hidden unless shouldShowUpdateAction returns true.
                if (updating) {
                    MenuItem itemUpdate = menu.findItem(R2.IdRes.action_update_single);
                    if (itemUpdate != null) {
                        itemUpdate.setActionView(R2.LayoutRes.actionbar_indeterminate_progress);
                        itemUpdate.setVisible(true);
                    }
                } else if (!shouldShowUpdateAction()) {
                    MenuItem itemUpdate = menu.findItem(R2.IdRes.action_update_single);
                    if (itemUpdate != null) {
                        itemUpdate.setVisible(false);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();


        // A null tracker or a failed send throws inside the try and is ignored.
        try {
            BaseRequest2.getTracker().send(new Analytics2.ScreenHitBuilder().build());
        } catch (Exception e) {
        }



        PrintLauncher.launch(getActivity(), getMode());

        ActionBarHost host = (ActionBarHost) getActivity();

        // The section is rebound into the host's primary container on every start in two-pane
        // mode.
        if (host.isTwoPane()) {
            PrintLauncher.bindSection(host, host.getPrimaryContainerId(), host.getFragmentId(), true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();


        // Hides the soft keyboard through the root view's window token. This is skipped when the
        // fragment is detached or has no view.
        Activity activity = getActivity();
        View currentFocus = getView();

        if (activity != null && currentFocus != null) {

            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public void onUpdateStart(int typeId, int result, String query) {
        // Invalidating makes the platform rebuild the menu through onCreateOptionsMenu, which now
        // shows progress. If the fragment is detached, only the flag changes.
        updating = true;

        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public void onUpdateEnd(int typeId, int result, String query) {
        updating = false;

        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * The default false hides the update item whenever no update is running. Subclasses return
     * true to keep it visible.
     */
    public boolean shouldShowUpdateAction() {
        return false;
    }

    /**
     * Defaults to the mode. Overriding it changes only which title onActivityCreated tracks.
     */
    public int getSectionId() {
        return getMode();
    }
}
