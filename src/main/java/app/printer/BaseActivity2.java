package app.printer;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * Base of the app's activities below ActionBarHost: the layout flags, the presenter that handles
 * the back key, and the classes of the app's top-level activities.
 */
public abstract class BaseActivity2 extends ActionBarHost {

    /** Two panes: child modules open in the aux container. */
    protected boolean isTablet;
    /** One pane: every module opens in the main container. */
    protected boolean isPhone;
    /** A network connection was up when the activity was created. */
    protected boolean online;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = isTwoPane();
        isPhone = !isTablet;
        final NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        online = network != null && network.isConnected();
    }

    /** The presenter decides whether a back press is taken by the panes. */
    protected abstract Presenter getPresenter();

    /** Back-stack id of the module this activity launched last, or -1. */
    protected int getCurrentModuleId() {
        return -1;
    }

    protected abstract Class<?> getEntryClass();

    protected abstract Class<?> getMainActivityClass();

    protected abstract Class<?> getHistoryActivityClass();

    protected abstract Class<?> getPreviewActivityClass();

    @Override
    public void onBackPressed() {
        final Presenter presenter = getPresenter();
        if (presenter == null
                || presenter.measureItem(this, getPrimaryContainerId(), getFragmentId()) == Presenter.Option.NOT_CONSUMED) {
            // Back first returns from a module to the one it was opened over; the activity is left
            // only when no module is stacked.
            if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
