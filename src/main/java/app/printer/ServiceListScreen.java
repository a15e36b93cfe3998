/*
 * Shows the saved print services in a list fragment with action-mode selection. refreshContent
 * picks a ServiceQuery from the arguments and, when the shared ServiceTaskRunner reports changed
 * services or the list is empty, clears the adapter and has the runner load. addService appends
 * services wrapped as PONServiceStatus, and onUpdateFinished sorts them by name. Row taps and the
 * new action go to the host's ServiceSelectionListener. Discard and delete-all start a
 * ServiceInfoDeleteTask through sendServices and drop the rows locally. PrintSession.instance is
 * created on demand wherever it is needed.
 */
package app.printer;

import app.printer.R2.IdRes;
import app.printer.R2.PrinterPromptRes;
import app.printer.R2.StringRes;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved services. The host activity must implement ServiceSelectionListener, or attaching
 * fails.
 */
public class ServiceListScreen extends ActionModeListFragment implements PrinterSelector {
    /**
     * Set from the host activity in onAttach, and used by row taps and the new-service action.
     */
    private ServiceSelectionListener listener;

    @Override
    protected final boolean hasContent() {
        return true;
    }

    @Override
    protected final boolean isUpdatable() {
        return false;
    }

    @Override
    public final int getMode() {
        return IdRes.module_entry_service_list;
    }

    @Override
    public final void addService(final Object object) {
        // The object must be a PONServiceInfo, or the cast throws ClassCastException; it is
        // appended unsorted with status byte 0 and finds its place only when onUpdateFinished
        // sorts.
        PONServiceInfo item = (PONServiceInfo)object;
        ServiceStatusAdapter adapter = (ServiceStatusAdapter)getListAdapter();
        adapter.add(new PONServiceStatus(item, (byte) 0));
    }

    @Override
    public final void onUpdateFinished(
            final int primary,
            final int secondary,
            final String tag) {

        // Each finished load re-sorts the whole list by ServiceNameComparator before redrawing.
        super.onUpdateFinished(primary, secondary, tag);
        ServiceStatusAdapter adapter = (ServiceStatusAdapter)getListAdapter();
        adapter.sort(new ServiceNameComparator());
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void clearList() {
        ServiceStatusAdapter adapter = (ServiceStatusAdapter)getListAdapter();
        // Only the adapter's rows are dropped; no task is cancelled here.
        adapter.clear();
    }

    @Override
    protected final void refreshContent() {
        ServiceStatusAdapter adapter = (ServiceStatusAdapter) getListAdapter();
        // All is kept when the arguments exist but neither flag is true.
        ServiceQuery query = ServiceQuery.All;

        // Private-only wins when both flags are set. With no arguments, all services are queried.
        Bundle args = getArguments();
        if (args != null) {
            if (args.getBoolean("arg_show_private_only")) {
                query = ServiceQuery.Private;
            } else if (args.getBoolean("arg_show_public_only")) {
                query = ServiceQuery.Broadcast;
            }
        }

        // A PrintSession is made only when none exists, and its broadcast job cache is cleared
        // only on that new instance; an existing session keeps its cache.
        if (PrintSession.instance == null) {
            (PrintSession.instance = new PrintSession()).broadcastJobs.cache = null;
        }
        // The save and delete tasks mark the runner when they change the services.
        if (ServiceTaskRunner.instance == null) {
            ServiceTaskRunner.instance = new ServiceTaskRunner();
        }
        // needsRefresh is read here but not cleared, so whether later refreshes reload depends on
        // the runner resetting it.
        boolean switch_back = ServiceTaskRunner.instance.needsRefresh;

        // Reloads only when the services changed since the last load or the list is empty.
        // Otherwise the current rows are kept.
        if (switch_back || getListAdapter().getCount() == 0) {
            // Rows are cleared before the load starts so the reloaded services are not appended to
            // the old ones.
            adapter.clear();

            final Activity context = getActivity();
            if (ServiceTaskRunner.instance == null) {
                ServiceTaskRunner.instance = new ServiceTaskRunner();
            }
            final ServiceTaskRunner dispatcher = ServiceTaskRunner.instance;
            // This fragment is passed along with the chosen query, so the runner can call back
            // into it.
            dispatcher.execute(context, this, query);
        }
    }

    @Override
    protected final void releaseContent() {
        if (PrintSession.instance == null) {
            (PrintSession.instance = new PrintSession()).broadcastJobs.cache = null;
        }
        // Only the private jobs are reset, whichever query was shown.
        PrintSession.instance.privateJobs.reset();
    }

    @Override
    public void onCreate(final Bundle state) {
        super.onCreate(state);

        final Activity activity = getActivity();
        if (activity == null) { return; }

        // The adapter is installed only when an activity is present; the later casts of
        // getListAdapter to ServiceStatusAdapter rely on this.
        setListAdapter(new ServiceStatusAdapter(activity));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Failing on attach ensures listener is set before any click handler can use it.
        if(!(activity instanceof ServiceSelectionListener)) {
            throw new IllegalStateException(activity.getString(StringRes.label_error_message_activity_does_not_implemnt_delegate));
        }
        listener = (ServiceSelectionListener)activity;
    }

    @Override
    public void onActivityCreated(final Bundle state) {
        super.onActivityCreated(state);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final ServiceStatusAdapter adapter = (ServiceStatusAdapter) parent.getAdapter();
                final PONServiceStatus status = adapter.getItem(position);
                // Hands the tapped row's status to the host; the new-service action passes null
                // instead.
                listener.openServiceDetail(status);
            }
        });
    }

    @Override
    protected final boolean onItemChecked(final ActionMode mode, final int cbp) {
        getListView().getItemAtPosition(cbp);

        if (PrintSession.instance == null) {
            (PrintSession.instance = new PrintSession()).broadcastJobs.cache = null;
        }

        int selection = getListView().getCheckedItemCount();
        Menu menu = mode.getMenu();
        MenuItem discard = menu.findItem(IdRes.action_generic_discard);
        // Discard stays visible for any selection. The subtitle uses a quantity string so it
        // pluralises by the checked count.
        boolean discard_enabled = true;

        discard.setVisible(discard_enabled);

        Resources res = getResources();
        // The checked count serves both as the plural selector and as the format argument: with 3
        // rows checked, the plural form for 3 is chosen and shows 3.
        String subtitle = res.getQuantityString(
                PrinterPromptRes.label_printer_list_selection_prompt,
                selection,
                selection);

        mode.setSubtitle(subtitle);

        // Returns true for every selection count, zero included.
        return true;
    }

    @Override
    protected final void onSetDefault() {

    }

    @Override
    protected final void onDiscard() {
        // Checked rows are collected first and removed afterwards, so removals cannot shift
        // positions during the scan.
        SparseBooleanArray cbp = getListView().getCheckedItemPositions();
        ServiceStatusAdapter adapter = (ServiceStatusAdapter)getListAdapter();
        ArrayList<PONServiceStatus> discardable = new java.util.ArrayList<PONServiceStatus>();

        // Each position from 0 to count-1 is looked up in the sparse array, and absent positions
        // read as false: with rows 1 and 3 of 5 checked, discardable holds those two statuses in
        // order.
        int count = getListAdapter().getCount();
        for (int i = 0; i < count; i++) {
            if (cbp.get(i)) {
                PONServiceStatus printer = adapter.getItem(i);
                discardable.add(printer);
            }
        }

        getActivity();
        // The rows are removed locally whatever sendServices returns.
        sendServices(discardable);

        adapter = (ServiceStatusAdapter)getListAdapter();
        // Removal is by object, so each status is found again in the adapter rather than at its
        // old position.
        for (PONServiceStatus status : discardable)
            adapter.remove(status);
    }

    @Override
    public void onCreateOptionsMenu(
            final Menu menu,
            final MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        MenuItem item = menu.findItem(IdRes.action_generic_new);
        // The menu item lookup only decides whether a PrintSession is created; the item itself is
        // left unchanged.
        if (item != null && PrintSession.instance == null) {
            (PrintSession.instance = new PrintSession()).broadcastJobs.cache = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == IdRes.action_generic_new) {
            listener.openServiceDetail(null);
            return true;
        } else if (id == IdRes.action_update_list) {
            final ServiceStatusAdapter adapter = (ServiceStatusAdapter) getListAdapter();
            // The query is chosen as in refreshContent, but this path always clears and reloads,
            // ignoring needsRefresh and the current row count.
            ServiceQuery query = ServiceQuery.All;

            Bundle args = getArguments();
            if (args != null) {
                if (args.getBoolean("arg_show_private_only")) {
                    query = ServiceQuery.Private;
                } else if (args.getBoolean("arg_show_public_only")) {
                    query = ServiceQuery.Broadcast;
                }
            }

            adapter.clear();
            final Activity context = getActivity();
            if (ServiceTaskRunner.instance == null) {
                ServiceTaskRunner.instance = new ServiceTaskRunner();
            }
            final ServiceTaskRunner dispatcher = ServiceTaskRunner.instance;
            dispatcher.execute(context, this, query);

            return true;
        } else if (id == IdRes.action_generic_discard) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // The dialog cannot be dismissed without choosing a button. OK passes a null selection
            // to the delete task and empties the list. Cancel changes nothing.
            builder
                    .setMessage(StringRes.MESSAGE_DELETE_ALL)
                    .setCancelable(false)
                    .setPositiveButton(
                            android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ServiceListScreen.this.getActivity();
                                    ServiceListScreen.this.sendServices(null);
                                    ServiceStatusAdapter adapter = (ServiceStatusAdapter)getListAdapter();
                                    // The rows are cleared whether or not sendServices started the
                                    // task, since its result is ignored here.
                                    adapter.clear();
                                }
                            })
                    .setNegativeButton(
                            android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

            AlertDialog alert11 = builder.create();
            alert11.show();

            // True is returned once the dialog shows; any deletion happens later in the OK
            // handler.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a ServiceInfoDeleteTask for the given services on AsyncTask's default executor. A
     * null or empty selection sends a null array. Returns false, without starting, when canStart
     * refuses the key.
     */
    public final boolean sendServices(final ArrayList<PONServiceStatus> selection) {
        // Only each status's info is passed on and the status bytes are dropped; an empty
        // selection leaves this list empty, which later becomes a null array.
        List<PONServiceInfo> services = new ArrayList<PONServiceInfo>();
        if (selection != null) {
            for (PONServiceStatus s : selection) {
                services.add(s.info);
            }
        }

        if (ServiceTaskRunner.instance == null) {
            ServiceTaskRunner.instance = new ServiceTaskRunner();
        }
        final ServiceTaskRunner dispatcher = ServiceTaskRunner.instance;
        final Activity context = getActivity();
        // services is never null here, so only emptiness decides between null and an array.
        final PONServiceInfo[] array = services == null || services.isEmpty()
                ? null
                : services.toArray(new PONServiceInfo[services.size()]);

        boolean started;
        final String key = ServiceInfoDeleteTask.class.getName();
        // The task class name is the key; when canStart refuses it, no task is built and false is
        // returned, which onDiscard and the delete-all handler both ignore.
        if (started = dispatcher.canStart(key)) {
            ServiceInfoDeleteTask task = new ServiceInfoDeleteTask(context, dispatcher, this, key);
            task.execute(array);
            // The started task is recorded in the runner's tasks map under the same key that
            // canStart checked.
            dispatcher.tasks.put(key, task);
        }

        return started;
    }

    @Override
    public final void onPrintJobInfo(final PONPrintJobInfo info) {

    }
}
