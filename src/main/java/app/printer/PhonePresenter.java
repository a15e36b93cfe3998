package app.printer;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Presenter for one pane: every module shares the main container, so the back key is left to the
 * back stack unless the screen shown is not ready to be left.
 */
public class PhonePresenter implements Presenter {

    @Override
    public int measureItem(BaseActivity2 activity, int frameId, int auxFrameId) {
        final Fragment fragment = activity.getFragmentManager().findFragmentById(frameId);
        if (fragment instanceof ReadyCheck && !((ReadyCheck) fragment).isReady()) {
            return Option.CONSUMED;
        }
        return Option.NOT_CONSUMED;
    }

    /**
     * Returns to the screen of back-stack entry backStackId, keeping that entry; -1 (a root
     * module, which is not on the back stack) pops every entry.
     */
    @Override
    public void layoutItem(PrinterNavigationActivity activity, int frameId, int backStackId) {
        final FragmentManager fragmentManager = activity.getFragmentManager();
        if (backStackId < 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            fragmentManager.popBackStack(backStackId, 0);
        }
    }
}
