package app.printer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of every activity that hosts modules. It sets the content layout, one pane on phones and
 * two panes (main and aux container) on large screens, and names the containers that modules are
 * launched into: the main container for root modules and, with two panes, the aux container for
 * their children.
 */
public abstract class ActionBarHost extends Activity {

    /** Module entry id of the printer tab shown last (set by AbstractPrinterSelectorBinder). */
    public int currentTab;

    private boolean twoPane;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens at least 600dp wide on their short side get the second pane.
        twoPane = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        setContentView(twoPane ? R.layout.activity_main_no_drawer_twopane : R.layout.activity_main_no_drawer_onepane);
    }

    /** True when the layout has the aux container beside the main one. */
    public boolean isTwoPane() {
        return twoPane;
    }

    /** The container root modules are launched into. */
    public int getPrimaryContainerId() {
        return R.id.activity_main_fragment_container;
    }

    /** The container child modules are launched into when there are two panes. */
    public int getFragmentId() {
        return R.id.activity_aux_fragment_container;
    }

    /** Opens the printer tab of the given module entry unless it is the one shown. */
    public void updateActionBar(int moduleId) {
        if (moduleId != currentTab) {
            PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, moduleId, new Bundle());
        }
    }
}
