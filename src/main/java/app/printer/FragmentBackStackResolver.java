/*
 * Chooses a presenter option from the name of the activity's top fragment back-stack entry:
 * OPTION_2 when it matches one of several screen class names, OPTION_3 when nothing matches, the
 * stack is empty or the activity is null.
 */
package app.printer;

import android.app.FragmentManager;
import android.os.Build;

public final class FragmentBackStackResolver extends TabletPresenter {

	@Override
	protected final int resolveOption(BaseActivity2 activity) {
		if (activity != null) {
			FragmentManager fm = activity.getFragmentManager();
			// An empty back stack has no top entry to inspect, so it goes straight to OPTION_3.
			if (fm.getBackStackEntryCount() == 0) {
				return Presenter.Option.OPTION_3;
			}
			// The top entry is at the last index, so with three entries index 2 is read.
			FragmentManager.BackStackEntry bse = fm
					.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);

			if (bse != null) {
				try {
					String simpleName = bse.getName();

					if (simpleName
							.equals(RemotePrinterDetailScreen.class.getName())) {
						return Presenter.Option.OPTION_2;
					}
					if (simpleName
							.equals(LocalPrinterDetailScreen.class.getName())) {
						return Presenter.Option.OPTION_2;
					}
					if (simpleName.equals(PrinterTriageScreen.class.getName())) {
						return Presenter.Option.OPTION_2;
					}
					if (simpleName
							.equals(UserAuthorizationScreen.class.getName())) {
						return Presenter.Option.OPTION_2;
					}
					// NfcCodeScanScreen is matched only on API level 19 or higher; on older
					// devices that name falls through to OPTION_3.
					if (Build.VERSION.SDK_INT >= 19) {
						if (simpleName.equals(NfcCodeScanScreen.class.getName())) {
							return Presenter.Option.OPTION_2;
						}
					}
					if (simpleName.equals(QrCodeScanScreen.class.getName())) {
						return Presenter.Option.OPTION_2;
					}

				} catch (NoSuchMethodError e) {
					// A NoSuchMethodError raised in the matching block is treated like a match and
					// yields OPTION_2.
					e.printStackTrace();
					return Presenter.Option.OPTION_2;
				}
			}
		}
		return Presenter.Option.OPTION_3;
	}
}
