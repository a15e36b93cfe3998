/*
 * Screen callbacks for a service detail view: the options menu appears only when no status is
 * known or its info kind is 1. Loading a status or service info first makes sure a shared
 * PrintSession exists, then runs CertificateChecker.check when needed.
 */
package app.printer;

import android.app.Activity;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceStatus;

import java.util.List;

public class ServiceSetupScreen extends ServiceDetailFragment
{
  @Override
  protected final void updateOptionsMenu(PONServiceStatus serviceStatus)
  {
    if ((serviceStatus != null) && (serviceStatus.info.kind != 1)) {
      setHasOptionsMenu(false);
    } else {
      setHasOptionsMenu(true);
    }
  }
  
  @Override
  protected final void onStatusReady(Activity activity, PONServiceStatus status)
  {
    // Creates the shared session on first use with no current state, and later calls reuse it.
    if (PrintSession.instance == null) {
      PrintSession.instance = new PrintSession();
      PrintSession.instance.state.current = null;
    }
    // When status info is present, nothing more happens, whether or not pause data exists; without
    // status info, the certificate check runs.
    PauseData pauseData = PrintSession.instance.pauseData;
    if ((status != null) && (status.info != null))
    {
      if (pauseData != null) {
        return;
      }
    }
    else
    {
      if (PrintSession.instance == null) {
        PrintSession.instance = new PrintSession();
        PrintSession.instance.state.current = null;
      }
      CertificateChecker.check(activity);
    }
  }
  
  @Override
  protected final boolean onServiceInfoLoaded(Activity activity, PONServiceInfo serviceInfo)
  {
    if (serviceInfo != null)
    {
      if (PrintSession.instance == null) {
        PrintSession.instance = new PrintSession();
        PrintSession.instance.state.current = null;
      }
      CertificateChecker.check(activity);
      ServiceInfoDao dao = StoreFactory.getServiceInfoDao(activity, false);
      if (dao != null)
      {
        List services = dao.getByUrl(activity, null, serviceInfo.serviceUrl);
        if ((services != null) && (!services.isEmpty()))
        {
          for (Object service : services) {}
        }
      }
    }
    // Reports true for null and non-null info alike.
    return true;
  }
}
