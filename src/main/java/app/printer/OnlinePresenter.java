/*
 * Uses the activity's FragmentManager in two ways. measureItem decides whether the fragments on
 * screen consume a call, and layoutItem removes the frame's fragment and unwinds the back stack. A
 * fragment implementing ReadyCheck can block its own removal, or claim the call while it is not
 * ready.
 */
package app.printer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public final class OnlinePresenter implements Presenter
{
  @Override
  public final int measureItem(BaseActivity2 activity, int frameId, int readyForScanFragmentId)
  {
    FragmentManager fragmentManager = activity.getFragmentManager();
    Fragment fragment = fragmentManager.findFragmentById(readyForScanFragmentId);
    // The fragment at readyForScanFragmentId consumes the call whenever it exists. It is removed
    // only when it is ready, and a fragment without ReadyCheck counts as ready.
    if (fragment != null)
    {
      boolean isReadyForAction = true;
      if (fragment instanceof ReadyCheck)
      {
        isReadyForAction = ((ReadyCheck) fragment).isReady();
      }
      if (isReadyForAction)
      {
        // commit throws IllegalStateException once the activity has saved its state. The fragment
        // then stays, and the call still counts as consumed.
        try
        {
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.remove(fragment);
          transaction.commit();
        }
        catch (IllegalStateException e)
        {
          e.printStackTrace();
        }
      }
      return Presenter.Option.CONSUMED;
    }
    Fragment dialogFragment = fragmentManager.findFragmentById(frameId);
    // Otherwise, only a ReadyCheck fragment in the frame that is not ready consumes the call.
    if ((dialogFragment != null) && (dialogFragment instanceof ReadyCheck)
        && (!((ReadyCheck) dialogFragment).isReady()))
    {
      return Presenter.Option.CONSUMED;
    }
    return Presenter.Option.NOT_CONSUMED;
  }

  @Override
  public final void layoutItem(PrinterNavigationActivity activity, int frameId, int readyForScanFragmentId)
  {
    FragmentManager fragmentManager = activity.getFragmentManager();
    Fragment frag = fragmentManager.findFragmentById(frameId);
    if (frag != null)
    {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.remove(frag);
      transaction.commit();
    }
    // With flags 0, the back stack is popped down to the entry with this id, and that entry itself
    // stays.
    fragmentManager.popBackStack(readyForScanFragmentId, 0);
  }
}
