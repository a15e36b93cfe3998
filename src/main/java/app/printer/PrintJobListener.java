package app.printer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Base of the web pages that finish a step for the app: a print job's authentication or release
 * page (arg_module_usage names the print-job usage, the job in arg_module_data) or a cloud drive's
 * sign-in page (arg_module_usage names the drive). The page reports its outcome through
 * onStateChanged.
 */
public abstract class PrintJobListener extends AnalyticsFragment implements OnStateChangedListener, MenuActionListener {
    protected String documentType;
    protected Parcelable jobInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            documentType = args.getString("arg_module_usage");
            jobInfo = args.getParcelable("arg_module_data");
        }
    }

    @Override
    public int getMode() {
        return R.id.module_entry_user_authen_author_page;
    }

    @Override
    public void onStateChanged(boolean accepted, int delay) {
    }

    /**
     * The sign-in succeeded: the page closes and the screen that asked for it shows again.
     */
    protected void enableView() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * The sign-in failed: the page stays for another try.
     */
    protected void disableView() {
    }
}
