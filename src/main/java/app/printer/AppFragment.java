package app.printer;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceStatus;

/**
 * Base of the print service form (module_entry_service_detail_edit): fills the form from the
 * service passed as arg_service_info, keeps Save enabled only while the host is filled, saves
 * through ServiceInfoSaveTask and shows the result of a look-up.
 */
public abstract class AppFragment extends AnalyticsFragment implements MenuActionListener {

    /** Progress codes of the save and look-up tasks. */
    private static final int SAVE_TASK = 33795;
    private static final int LOOKUP_TASK = 34056;

    /** Whether the host field had text when the menu was last built. */
    protected boolean hostFilled;

    private PONServiceStatus status;

    protected abstract void bindViews(View view);

    protected abstract void populateFields(View view, PONServiceInfo info, boolean preferred);

    protected abstract boolean isHostFilled(View view);

    /** The service as entered, or null while the host is empty. */
    protected abstract PONServiceInfo buildServiceInfo();

    protected abstract void updateOptionsMenu(PONServiceStatus status);

    protected abstract void onStatusReady(Activity activity, PONServiceStatus status);

    protected abstract boolean onServiceInfoLoaded(Activity activity, PONServiceInfo info);

    @Override
    public int getMode() {
        return R2.IdRes.module_entry_service_detail_edit;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        Bundle args = getArguments();
        status = args == null ? null : (PONServiceStatus) args.getParcelable("arg_service_info");
        updateOptionsMenu(status);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        bindViews(view);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        Activity activity = getActivity();
        onStatusReady(activity, status);
        if (status != null && status.info != null && getView() != null) {
            populateFields(getView(), status.info, status.info.enabled);
            onServiceInfoLoaded(activity, status.info);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        hostFilled = getView() != null && isHostFilled(getView());
        MenuItem save = menu.findItem(R2.IdRes.action_generic_save);
        if (save != null) {
            save.setEnabled(hostFilled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R2.IdRes.action_generic_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the save of the service as entered, unless a save runs.
     */
    protected final void save() {
        PONServiceInfo info = buildServiceInfo();
        if (info == null) {
            return;
        }
        if (ServiceTaskRunner.instance == null) {
            ServiceTaskRunner.instance = new ServiceTaskRunner();
        }
        ServiceTaskRunner runner = ServiceTaskRunner.instance;
        String key = ServiceInfoSaveTask.class.getName();
        if (runner.canStart(key)) {
            ServiceInfoSaveTask task = new ServiceInfoSaveTask(getActivity(), runner, this, key);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
            runner.tasks.put(key, task);
        }
    }

    /**
     * A finished save closes the form; a finished look-up shows the service's answer (its HTTP
     * status, -1 when none came).
     */
    @Override
    public void onUpdateEnd(int result, int code, String value) {
        super.onUpdateEnd(result, code, value);
        Activity activity = getActivity();
        if (activity == null || result != 0) {
            return;
        }
        if (code == SAVE_TASK) {
            activity.onBackPressed();
        } else if (code == LOOKUP_TASK) {
            String text = "200".equals(value) ? getString(R2.StringRes.LABEL_SUCCESS)
                    : getString(R2.StringRes.ERROR_CONNECTION) + " (" + value + ")";
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }
    }
}
