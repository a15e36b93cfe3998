/*
 * A list fragment base whose look and menus come from ModeConfig, keyed by the subclass's
 * getMode(): layout, background colors, options and contextual menus, and the action bar. A long
 * press on a row starts a multi-choice contextual mode whose actions call overridable hooks. The
 * live mode is kept in actionMode so that onFinished and onStop can close it. onStart refreshes
 * content and onStop releases it. onUpdateStarted and onUpdateFinished toggle updating and
 * invalidate the options menu, so onCreateOptionsMenu can swap the update item for a progress
 * view.
 */
package app.printer;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Subclasses supply getMode() and the three content methods. The hosting activity must implement
 * ActionBarHost, because onStart and onCreateOptionsMenu cast to it without a check.
 */
public abstract class ActionModeListFragment extends ListFragment implements ModeProvider, OnFinishedListener {
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode.
     */
    private ActionMode actionMode;
    /**
     * True from onUpdateStarted until onUpdateFinished, which onPause also calls; it is read when
     * the options menu is rebuilt.
     */
    public boolean updating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an action menu the framework never calls onCreateOptionsMenu for this fragment.
        if (ModeConfig.hasActionMenu(getMode()) == true) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
    }

    /**
     * Called on every onStart, after the action bar has been updated.
     */
    protected abstract void refreshContent();

    /**
     * Called on every onStop, before any open contextual mode is finished.
     */
    protected abstract void releaseContent();

    /**
     * Checked in onUpdateStarted to decide whether to make the list visible.
     */
    protected abstract boolean hasContent();

    /**
     * Called from onStart and from onCreateOptionsMenu; override it to change how the action bar
     * follows the mode.
     */
    protected void updateActionBar(int mode) { ModeConfig.launch(getActivity(), mode); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A custom layout must still hold a ListView with the android.R.id.list id, because
        // getListView() is used later on.
        if (ModeConfig.hasFragment(getMode()) == true) {
            return inflater.inflate(ModeConfig.getFragmentId(getMode()), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ModeConfig.hasBackgroundColor(getMode()) == true) {
            final int backgroundColorRes = ModeConfig.getBackgroundColorId(getMode());
            final int backgroundColor = getResources().getColor(backgroundColorRes);
            view.setBackgroundColor(backgroundColor);
        }
        // Both colors can apply: the root view gets one and the list gets the other, drawn on top
        // of it.
        if (ModeConfig.hasTabBackgroundColor(getMode()) == true) {
            final int backgroundColorRes = ModeConfig.getTabBackgroundColorId(getMode());
            final int backgroundColor = getResources().getColor(backgroundColorRes);
            final ListView listView = getListView();
            listView.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stays null when the screen has no analytics entry or the lookup throws. Errors are
        // swallowed so analytics can never stop the list from being set up.
        String screenName = null;
        try {
            // Keyed by getScreenId(), which defaults to the mode but can be overridden.
            if (ModeConfig.hasAnalyticsScreen(getScreenId()) == true) {
                screenName = getString(ModeConfig.getAnalyticsScreenId(getScreenId()));
            }
        } catch (Exception e) { }
        try {
            final Tracker2 tracker = BaseRequest2.getTracker();
            if (tracker != null && TextUtils.isEmpty("&cd") != true) {
                tracker.params.put("&cd", screenName);
            }
        } catch (Exception e) { }
        final ListView listView = getListView();
        // In modal multi-choice, a long press checks a row and starts the contextual action mode
        // handled below.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                final int itemId = item.getItemId();
                if (itemId == R2.IdRes.action_generic_discard) {
                    onDiscard();
                    mode.finish();
                    return true;
                } else if (itemId == R2.IdRes.action_generic_set_default) {
                    onSetDefault();
                    mode.finish();
                    return true;
                } else if (itemId == R2.IdRes.action_generic_unset_default) {
                    mode.finish();
                    return true;
                } else if (itemId == R2.IdRes.action_generic_save) {
                    onSave();
                    mode.finish();
                    return true;
                } else if (itemId == R2.IdRes.action_generic_accept) {
                    mode.finish();
                    return true;
                } else if (itemId == R2.IdRes.action_generic_cancel) {
                    mode.finish();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the mode, so no contextual bar appears on a fragment
                // that is being removed.
                if (isRemoving() == true) {
                    return false;
                } else {
                    final MenuInflater menuInflater = mode.getMenuInflater();
                    // With no context menu configured, the mode still starts, only with an empty
                    // menu.
                    if (ModeConfig.hasContextMenu(getMode()) == true) {
                        menuInflater.inflate(ModeConfig.getContextMenuId(getMode()), menu);
                    }
                    actionMode = mode;
                    return true;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Cleared so that onFinished and onStop skip a mode that is already gone.
                actionMode = null;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework that the menu was not changed.
                return false;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The hook's return value is ignored here.
                onItemChecked(mode, position);
            }
        });
    }

    protected void onSetDefault() { ; }

    protected void onSave() { ; }

    protected void onDiscard() { ; }

    protected boolean onItemChecked(ActionMode mode, int position) { return false; }

    @Override
    public void onFinished() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any failure here, including a null tracker, is swallowed so the screen hit never breaks
        // onStart.
        try {
            final Tracker2 tracker = BaseRequest2.getTracker();
            final Analytics2.ScreenHitBuilder screenViewBuilder = new Analytics2.ScreenHitBuilder();
            tracker.send(screenViewBuilder.build());
        } catch (Exception e) { }
        updateActionBar(getMode());
        refreshContent();
        final ActionBarHost host = (ActionBarHost)getActivity();
        if (host.isTwoPane() == true) {
            // Only two-pane layouts bind the section, using the host's container and fragment ids.
            ModeConfig.bindSection(host, host.getPrimaryContainerId(), host.getFragmentId(), true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the updating state so the progress item does not stay in the menu; the arguments
        // are not read.
        onUpdateFinished(0, 0, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        final View currentView = getView();
        // The keyboard is hidden through the view's window token, so this step is skipped once
        // there is no view.
        if (currentView != null) {
            final InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
        releaseContent();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Defaults to the mode; override it to report a different analytics screen.
     */
    public int getScreenId() { return getMode(); }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean found = false;
        int mode = getMode();
        final ActionBarHost host = (ActionBarHost)getActivity();
        final boolean twoPane = host.isTwoPane();
        final boolean modeGated = ModeConfig.isRootModule(mode);
        // In two-pane, a root mode with child modes leaves the menu alone when the detail fragment
        // shows one of those children. Example: a root mode has children {A, B}; a detail fragment
        // in mode A sets found and the menu is untouched, while one in mode C clears the menu and
        // inflates this mode's menu. The detail fragment must implement ModeProvider, because the
        // cast is not checked.
        if (twoPane == true && modeGated == true && ModeConfig.hasChildModules(mode) == true) {
            final Integer[] allowedModes = ModeConfig.getChildModules(mode);
            final ModeProvider provider = (ModeProvider)host.getFragmentManager().findFragmentById(host.getFragmentId());
            if (provider != null) {
                for (Integer allowedMode : allowedModes) {
                    if (provider.getMode() == allowedMode.intValue()) {
                        found = true;
                        break;
                    }
                }
            }
        }
        if (found == false) {
            menu.clear();
            if (ModeConfig.hasActionMenu(mode) == true) {
                inflater.inflate(ModeConfig.getActionMenuId(mode), menu);
                // While updating, the update item shows an indeterminate progress view. Otherwise
                // it is hidden when isUpdatable() is false. Both branches accept a menu that lacks
                // that item.
                if (updating == true) {
                    final MenuItem updateItem = menu.findItem(R2.IdRes.action_update_list);
                    if (updateItem == null) {
                        ;
                    } else {
                        updateItem.setActionView(R2.LayoutRes.actionbar_indeterminate_progress);
                    }
                } else {
                    if (isUpdatable() == false) {
                        final MenuItem updateItem = menu.findItem(R2.IdRes.action_update_list);
                        if (updateItem == null) {
                            ;
                        } else {
                            updateItem.setVisible(false);
                        }
                    }
                }
            }
            // Runs even when the mode has no action menu.
            updateActionBar(mode);
        }
    }

    protected boolean isUpdatable() { return true; }

    /**
     * The arguments are not read. invalidateOptionsMenu rebuilds the menu through
     * onCreateOptionsMenu with updating now true. The call is skipped while the fragment is
     * detached from an activity.
     */
    public void onUpdateStarted(int step, int maxValue, String stepName) {
        updating = true;
        final Activity parentActivity = getActivity();
        if (parentActivity != null) {
            parentActivity.invalidateOptionsMenu();
        }
        if (hasContent() == true) {
            getListView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing the flag before invalidating makes the rebuilt menu show the plain update item
     * again.
     */
    public void onUpdateFinished(int step, int maxValue, String stepName) {
        updating = false;
        final Activity parentActivity = getActivity();
        if (parentActivity != null) {
            parentActivity.invalidateOptionsMenu();
        }
    }
}
