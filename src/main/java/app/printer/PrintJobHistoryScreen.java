/*
 * Shows a list of print jobs, kept sorted by a PrintJobSelection comparator, and keeps it current
 * while the screen is started. Loads and deletions go through the shared TaskLauncher singleton,
 * which is handed this screen as its target. A Handler created in onAttach runs refreshTask from
 * onStart until onStop. pollStatus reposts the task every 8 seconds and re-queries only the jobs
 * that are still pending or processing. Taps and newly finished updates open job details through
 * the host activity, which must implement PrintJobDelegate.
 */
package app.printer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.ArrayList;
import java.util.List;

public class PrintJobHistoryScreen extends ActionModeListFragment implements PrinterSelector
{
	/**
	 * Created in onAttach and nulled in onDetach; each use checks for null, so polling stops once
	 * the fragment is detached.
	 */
	private Handler handler;
	private PrintJobDelegate delegate;
	private PrintJobSelection selector;
	private Runnable refreshTask;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		if (activity != null)
		{
			setListAdapter(new PrintJobAdapter(activity));
		}
		
		// One shared Runnable instance, so removeCallbacks in onStop can cancel every pending post
		// of it.
		refreshTask = new Runnable()
		{
			@Override
			public void run()
			{
				pollStatus();
			}
		};
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if (activity instanceof PrintJobDelegate)
		{
			delegate = (PrintJobDelegate) activity;
		} else
		{
			// A host activity that is not a PrintJobDelegate fails here, before any click or
			// update can call through delegate.
			throw new IllegalStateException(activity
					.getString(R2.StringRes.label_error_message_activity_does_not_implemnt_delegate));
		}
		handler = new Handler();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				PONPrintJobInfo job = ((PrintJobAdapter) parent.getAdapter())
						.getItem(position);
				delegate.openPrintJobDetail(job);
			}
		});
		
		selector = new PrintJobSelection();
	}

	@Override
	public final int getMode()
	{
		return R2.IdRes.module_entry_print_job_history;
	}

	@Override
	protected final boolean hasContent()
	{
		return true;
	}

	@Override
	public final void addJob(Object result)
	{
		PONPrintJobInfo job = (PONPrintJobInfo) result;
		PrintJobAdapter adapter = (PrintJobAdapter) getListAdapter();
		adapter.add(job);
		// Every add is followed by a sort, so position 0 always holds the job that sorts first
		// under selector.
		adapter.sort(this.selector);
	}

	/**
	 * Finds the stored job with the same key_print_time, swaps in the new object and re-sorts. If
	 * no job matches, the result is dropped rather than added.
	 */
	@Override
	public final void replaceJob(PONPrintJobInfo result)
	{
		PONPrintJobInfo job = result;
		PrintJobAdapter adapter = (PrintJobAdapter) getListAdapter();
		String target = job.attributes.get("key_print_time");
		int itemCount = adapter.getCount();
		int index = -1;
		PONPrintJobInfo item;
		for (int i = 0; i < itemCount; ++i)
		{
			item = adapter.getItem(i);
			if (item != null && target.equals(item.attributes.get("key_print_time")))
			{
				index = i;
				break;
			}
		}
		
		if (index >= 0)
		{
			adapter.remove(adapter.getItem(index));
			adapter.add(job);
			adapter.sort(this.selector);
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		if (handler != null)
		{
			// Runs the first poll straight away; pollStatus then reschedules itself.
			handler.post(refreshTask);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (handler != null)
		{
			// Cancels the pending poll; without this the 8-second loop would keep running while
			// the screen is hidden.
			handler.removeCallbacks(refreshTask);
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		handler = null;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		
		MenuItem deleteItem = menu.findItem(R2.IdRes.action_generic_discard);
		MenuItem updateItem = menu.findItem(R2.IdRes.action_update_list);
		// Hides the discard and update actions while there are no jobs to act on.
		if (getListAdapter() == null || getListAdapter().isEmpty())
		{
			if (deleteItem != null)
			{
				deleteItem.setVisible(false);
			}
			if (updateItem != null)
			{
				updateItem.setVisible(false);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		TaskLauncher taskLauncher = TaskLauncher.getInstance();
		
		int nodeMode = R2.IdRes.module_entry_print_job_history;
		
		ActionBarHost host = ((ActionBarHost) getActivity());
		
		boolean isActionBarVisible = host.isTwoPane();
		boolean isRootModule = PrintLauncher.isRootModule(nodeMode);
		
		int id = item.getItemId();
		if (id == R2.IdRes.action_update_list)
		{
			// The reload is blocked only when this module is a root module, the host shows two
			// panes, and the fragment in the host's fragment slot reports one of this module's
			// child modes.
			boolean shouldBlock = false;
			
			// Skip the reload while one of this module's child modules is shown
			if (isRootModule)
			{
				if (isActionBarVisible)
				{
					if (PrintLauncher.hasChildModules(nodeMode))
					{
						Integer[] children = PrintLauncher
								.getChildModules(nodeMode);
						FragmentManager fm = host.getFragmentManager();
						AnalyticsFragment fragment = (AnalyticsFragment) fm
								.findFragmentById(host.getFragmentId());
						int requestId;
						if (fragment != null)
						{
							requestId = fragment.getMode();
							for (Integer child : children)
							{
								if (requestId == child)
								{
									shouldBlock = true;
									break;
								}
							}
						}
					}
				}
			}
			
			if (!shouldBlock)
			{
				taskLauncher.startServiceLoad(getActivity(), this, null);
				return true;
			}
			// Returning false leaves a blocked update unhandled instead of starting a load.
			return false;
		} else if (id == R2.IdRes.action_generic_discard)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R2.StringRes.LABEL_CONFIRMATION)
				.setMessage(R2.StringRes.LABEL_DELETEALL_CONFIRM)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Makes the same launcher call as onDiscard, but with null in place of a
						// list of print times, then empties the adapter.
						TaskLauncher.getInstance().startSearch(getActivity(), PrintJobHistoryScreen.this, null);
						clearJobs();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
			
			AlertDialog alert = builder.create();
			alert.show();
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected final void onDiscard()
	{
		// Print times and jobs are gathered first and removed only after the loop. Removing inside
		// the loop would shift the positions that the checked-item array refers to.
		SparseBooleanArray selected = this.getListView()
				.getCheckedItemPositions();
		PrintJobAdapter adapter = (PrintJobAdapter) getListAdapter();
		ArrayList<String> discards = new ArrayList<String>();
		List<PONPrintJobInfo> targets = new ArrayList<PONPrintJobInfo>();

		PONPrintJobInfo job; 
		int count = this.getListAdapter().getCount();
		for (int i = 0; i < count; ++i)
		{
			if (selected.get(i))
			{
				job = adapter.getItem(i);
				discards.add(job.attributes.get("key_print_time"));
				targets.add(job);
			}
		}

		// Deletion is identified by each job's key_print_time, the same key that replaceJob and
		// pollStatus use.
		TaskLauncher.getInstance().startSearch(getActivity(), this, discards);
		
		for (PONPrintJobInfo target : targets)
		{
			adapter.remove(target);
		}
	}
	
	@Override
	public final void onUpdateFinished(int requestId, int resultCode, String message)
	{
		super.onUpdateFinished(requestId, resultCode, message);
		// Unless the update was cancelled, the first job in sorted order is passed to the
		// delegate, which decides whether it is new.
		if (resultCode != Activity.RESULT_CANCELED)
		{
			PrintJobAdapter adapter = (PrintJobAdapter) getListAdapter();
			if (adapter != null && !adapter.isEmpty())
			{
				PONPrintJobInfo latest = adapter.getItem(0);
				if (latest != null)
				{
					delegate.openPrintJobDetailIfNew(latest);
				}
			}
		}
	}

	@Override
	protected final void refreshContent()
	{
		TaskLauncher launcher = TaskLauncher.getInstance();
		// Loads the full list when the launcher flags that a refresh is needed, or when the list
		// is empty, for example on first display.
		if (launcher.needsRefresh || getListAdapter().getCount() == 0)
		{
			TaskLauncher.getInstance().startServiceLoad(getActivity(), this, null);
		}
	}
	
	@Override
	protected final void releaseContent()
	{
		TaskLauncher.getInstance().reset();
	}
	
	@Override
	public final void clearJobs()
	{
		((PrintJobAdapter)getListAdapter()).clear();
	}
	
	// Re-queries jobs that are still pending or processing, then reschedules itself
	private synchronized void pollStatus()
	{
		// While an update is still running, this poll is skipped and the next one is scheduled, so
		// load requests do not overlap.
		if (this.updating)
		{
			if (handler != null)
			{
				handler.postDelayed(refreshTask, 8000);
			}
			return;
		}
		
		TaskLauncher launcher = TaskLauncher.getInstance();
		if (launcher.needsRefresh)
		{
			TaskLauncher.getInstance().startServiceLoad(getActivity(),
					this, null);
		} else
		{
			PrintJobAdapter adapter = (PrintJobAdapter) getListAdapter();
			int itemCount = adapter.getCount();
			ArrayList<String> restricted = new ArrayList<String>();
			PONPrintJobInfo item;
			for (int i = 0; i < itemCount; ++i)
			{
				item = adapter.getItem(i);
				if (item != null)
				{
					String value = item.attributes.get("key_status");
					if (value != null)
					{
						// valueOf throws for any status string that is not a JobState name.
						PONPrintJobInfo.JobState state = PONPrintJobInfo.JobState.valueOf(value);
						// Only unfinished jobs are collected. With three jobs, one PROCESSING and
						// two in other states, restricted holds one print time.
						if (PONPrintJobInfo.JobState.PENDING_SERVER.equals(state) ||
								PONPrintJobInfo.JobState.PENDING_CLIENT.equals(state) ||
								PONPrintJobInfo.JobState.PROCESSING.equals(state))
						{
							restricted.add(item.attributes.get("key_print_time"));
						}
					}
				}
			}
			
			// When nothing is unfinished, no load is started, but the poll is still rescheduled
			// below.
			if (!restricted.isEmpty())
			{
				launcher.startServiceLoad(this.getActivity(), this, restricted);
			}
		}

		// Reposts in every branch except the early return above, which schedules its own repost,
		// so polling continues every 8000 ms until onStop or onDetach.
		if (handler != null)
		{
			handler.postDelayed(refreshTask, 8000);
		}
	}
}
