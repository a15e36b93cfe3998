package app.printer;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Presenter for two panes: the back key first closes the child module in the aux pane, then what
 * resolveOption says decides.
 */
public class TabletPresenter extends PhonePresenter {

    @Override
    public int measureItem(BaseActivity2 activity, int frameId, int auxFrameId) {
        final FragmentManager fragmentManager = activity.getFragmentManager();
        final Fragment child = fragmentManager.findFragmentById(auxFrameId);
        if (child != null) {
            // Children replace each other in the aux pane without back-stack entries.
            if (!(child instanceof ReadyCheck) || ((ReadyCheck) child).isReady()) {
                fragmentManager.beginTransaction().remove(child).commit();
            }
            return Option.CONSUMED;
        }
        if (super.measureItem(activity, frameId, auxFrameId) == Option.CONSUMED) {
            return Option.CONSUMED;
        }
        return resolveOption(activity);
    }

    /** What the back key does when no pane takes it; NOT_CONSUMED leaves it to the back stack. */
    protected int resolveOption(BaseActivity2 activity) {
        return Option.NOT_CONSUMED;
    }

    /** Empties the aux pane, then returns to the given back-stack entry. */
    @Override
    public void layoutItem(PrinterNavigationActivity activity, int frameId, int backStackId) {
        final FragmentManager fragmentManager = activity.getFragmentManager();
        final Fragment child = fragmentManager.findFragmentById(frameId);
        if (child != null) {
            fragmentManager.beginTransaction().remove(child).commit();
        }
        super.layoutItem(activity, frameId, backStackId);
    }
}
