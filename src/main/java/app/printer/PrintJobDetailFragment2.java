/*
 * Fragment showing one print job that drives its release, settings completion, refresh and
 * resubmission through the hosting activity. Releasing goes from the release-code click, through a
 * printer selector for pull printers, to the confirm dialog in onPrinterChanged, which starts a
 * status task; its outcome returns in onReleaseResult. Settings flow from applyUserSettings into
 * ensurePrintReady, which asks the host for missing account or job options with this fragment as
 * listener; the configuration and options callbacks then run applyUserSettings again. jobInfo is
 * shared state replaced by loading, lifecycle restore and markProcessing, and it is read by the
 * dialog listeners.
 */
package app.printer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo.JobState;
import com.sollavik.mobile.library.v4.object.setting.UserAccountMatchAction;
import com.sollavik.mobile.library.v4.object.setting.UserConfigurationActionBase;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PrintJobDetailFragment2 extends PrintJobDetailBinder implements PrinterSelector, ReleaseResultListener, PrintJobListener2
{
	/**
	 * Options the host writes in reply to a settings request; null until ensurePrintReady or
	 * onRetryClick creates it, and cleared before each request so only the latest answers are
	 * copied into the job.
	 */
	private HashMap<String, String> extraParams;
	/**
	 * Set in onAttach; every release, settings and authentication call goes through it, so it must
	 * be attached before those run.
	 */
	private PrintJobHost host;
	/**
	 * Package-private so ResubmitListener can read the job; replaced rather than edited by
	 * onActivityCreated, onPrintJobInfoLoaded and markProcessing, while applyUserSettings edits
	 * its attributes in place.
	 */
	PONPrintJobInfo jobInfo = null;
	/**
	 * Printer chosen for release; null when no selector was used, in which case a pull-printer
	 * failure has no release page to offer.
	 */
	private PONPrinter releasePrinter;

	@Override
	protected final synchronized void refreshIfInProgress()
	{
		// While progressFlag is set the job is refreshed directly; otherwise a service load is
		// started only for jobs still in progress.
		if (this.progressFlag)
		{
			refreshJob();
		}
		else
		{
			boolean refresh = false;
			if (this.jobInfo != null)
			{
				String statusStr = this.jobInfo.attributes.get("key_status");
				if (statusStr != null)
				{
					// valueOf throws for a status name that is not a JobState constant.
					PONPrintJobInfo.JobState status = PONPrintJobInfo.JobState.valueOf(statusStr);
					// PROCESSING, PENDING_SERVER and PENDING_CLIENT all lead to a refresh; any
					// other state, a missing status or a null job leaves refresh false.
					if (PONPrintJobInfo.JobState.PROCESSING.equals(status))
					{
						refresh = true;
					}
					else if (PONPrintJobInfo.JobState.PENDING_SERVER.equals(status))
					{
						refresh = true;
					}
					else if (PONPrintJobInfo.JobState.PENDING_CLIENT.equals(status))
					{
						refresh = true;
					}
				}
			}
			if (refresh)
			{
				final ArrayList<String> jobIds = new ArrayList<>();
				// The job is identified to the service by its print time attribute.
				jobIds.add(this.jobInfo.attributes.get("key_print_time"));
				// The shared launcher is created on first use, as in onPrinterChanged.
				if (TaskLauncher.instance == null)
				{
					TaskLauncher.instance = new TaskLauncher();
				}
				// This fragment is passed along with the one-job list, and the local refresh
				// follows the load request.
				TaskLauncher.instance.startServiceLoad(getActivity(), this, jobIds);
				refreshJob();
			}
		}
	}

	@Override
	public final void onReleaseResult(int status, String message)
	{
		// Status 33289 shows a success toast; 33290 builds an error message and offers a manual
		// release when a link is known; other statuses do nothing.
		if (status == 33289)
		{
			try
			{
				Toast.makeText(getActivity(), R.string.LABEL_SUCCESS, Toast.LENGTH_SHORT).show();
			}
			catch (NullPointerException e)
			{
				// activity gone, ignore
			}
		}
		else if (status == 33290)
		{
			// message must hold a decimal integer, or Integer.valueOf throws
			// NumberFormatException.
			final int errorCode = Integer.valueOf(message).intValue();
			String errorMessage = getString(R.string.ERROR_RELEASE);
			// Example: 403 gives the not-enabled message, 500 formats the status message with 500,
			// and 0 or a negative code keeps the generic release error.
			if (errorCode == HttpURLConnection.HTTP_FORBIDDEN)
			{
				errorMessage = getString(R.string.ERROR_RELEASE_NOTENABLED);
			}
			else if (errorCode > 0)
			{
				errorMessage = String.format(getString(R.string.ERROR_RELEASE_STATUS), Integer.valueOf(errorCode));
			}

			String link = null;

			boolean pull = false;
			PONPrinterRecord record = this.printerRecord;
			// Pull printers take the release page of the printer chosen in onPrinterChanged. If none
			// was chosen, link stays null and the plain error dialog is shown. The job's remote
			// release URI is not used as a fallback.
			if (record != null && record.printer != null && "pull".equalsIgnoreCase(record.printer.attributes.get("key_printer_class")))
			{
				pull = true;
				if (releasePrinter != null)
				{
					link = releasePrinter.attributes.get("key_print_job_release_page");
				}
			}
			// Printers that are not pull printers use the job's own remote release URI instead.
			if (pull == false)
			{
				link = this.jobInfo.attributes.get("key_remote_release_uri");
			}

			if (link != null)
			{
				final Uri url = Uri.parse(link);
				// The parsed URI is rebuilt into a string and captured for the OK handler below.
				final String uriString = url.buildUpon().build().toString();
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.LABEL_DO_MANUALLY)
						.setMessage(errorMessage)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								// The dialog is dismissed before the host opens the web release
								// page with this job.
								PrintJobDetailFragment2.this.host.openWebRelease(uriString, PrintJobDetailFragment2.this.jobInfo, null, null, null);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						})
						.show();
			}
			else
			{
				// Without a link both buttons only dismiss the error.
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.LABEL_ERROR)
						.setMessage(errorMessage)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						})
						.show();
			}
		}
	}

	@Override
	public final void onPrintOptionsResult(boolean hasNewData)
	{
		// A false hasNewData re-runs applyUserSettings with whatever extraParams now holds; true
		// leaves the job untouched.
		if (hasNewData == false)
		{
			applyUserSettings();
		}
	}

	@Override
	public final void onConfigurationResult(UserConfigurationActionBase config, boolean valueChanged)
	{
		// Only a changed configuration re-runs the readiness check; an unchanged one leaves the
		// job as it is.
		if (valueChanged)
		{
			applyUserSettings();
		}
	}

	/**
	 * Copies every non-null option from extraParams into the job's attributes, first the job
	 * attribute keys, then the one-time optional keys, and marks the job processing once the
	 * printer check passes. jobInfo and extraParams must both be set before it runs.
	 */
	private void applyUserSettings()
	{
		final Map<String, String> attributes = this.jobInfo.attributes;
		for (final String key : PrintJobKeys.jobAttributeKeys)
		{
			final String value = this.extraParams.get(key);
			if (value != null)
			{
				attributes.put(key, value);
			}
		}
		for (int index = 0; index < PrintJobKeys.optionalJaiOnceKeys.size(); index++)
		{
			final String key = PrintJobKeys.optionalJaiOnceKeys.get(index);
			final String value = this.extraParams.get(key);
			if (value != null)
			{
				attributes.put(key, value);
			}
		}

		final PONPrinterRecord record = this.printerRecord;
		final boolean hasEverything;
		// The short-circuit runs ensurePrintReady only when a printer record with a printer
		// exists; otherwise nothing is marked.
		hasEverything = record != null && record.printer != null && ensurePrintReady(getActivity(), attributes, record.printer);
		if (hasEverything)
		{
			markProcessing(this.jobInfo);
		}
	}

	/**
	 * Returns true only when no host request was needed. It asks for an account mapping when the
	 * printer needs an account field but no account is found, returning early, and asks for job
	 * options when the JAI check fails; each request passes this fragment as listener for the
	 * answer.
	 */
	private boolean ensurePrintReady(Activity activity, Map<String, String> attributes, PONPrinter selectedPrinter)
	{
		final PONAccount account = AccountLookup.findAccount(activity, selectedPrinter);

		final String accountField = selectedPrinter.attributes.get("key_job_auth_use");
		// An empty field name counts the same as a missing one.
		final boolean needAccountField = accountField != null && !accountField.isEmpty();
		boolean hasEverything = true;

		if (needAccountField)
		{
			if (account != null)
			{
				// A found account fills the field even when the printer does not ask for it, as in
				// the branch below.
				JaiOptionsValidator.fillAccountField(selectedPrinter, attributes, account);
			}
			else
			{
				// Printer service URI and id are passed through nullToEmpty before going into the
				// match request.
				final UserAccountMatchAction action = new UserAccountMatchAction(PONPrinter.nullToEmpty(selectedPrinter.attributes.get("key_service_uri")),
						PONPrinter.nullToEmpty(selectedPrinter.attributes.get("key_printer_id")), accountField);
				this.host.applySettings(action, this);
				// Returning here skips the JAI check until the account question has been answered.
				return false;
			}
		}
		else if (account != null)
		{
			JaiOptionsValidator.fillAccountField(selectedPrinter, attributes, account);
		}

		final boolean jaiComplete = JaiOptionsValidator.isJaiComplete(selectedPrinter, attributes);
		if (jaiComplete == false)
		{
			hasEverything = false;
			// The map is reset so the host fills it with fresh answers for this request.
			if (this.extraParams == null)
			{
				this.extraParams = new HashMap<>();
			}
			else
			{
				this.extraParams.clear();
			}

			this.host.applySettings(selectedPrinter, this.extraParams, this);
		}
		return hasEverything;
	}

	@Override
	protected final void onReleaseCodeClick()
	{
		final PONPrinterRecord record = this.printerRecord;

		// The shared session is created on first use with no pending key.
		if (PrintSession.instance == null)
		{
			PrintSession.instance = new PrintSession();
			PrintSession.instance.state.pendingKey = null;
		}

		// Pull printers open a release selector that reports back through onPrinterChanged; other
		// printers go straight to the confirm dialog with no printer.
		if (record != null && record.printer != null && "pull".equalsIgnoreCase(record.printer.attributes.get("key_printer_class")))
			this.host.openReleaseSelectorForResult(this, this.jobInfo, record.hostName);
		else
			onPrinterChanged(null);
	}

	@Override
	protected final void onAuthenticateClick()
	{
		// The job's authentication URL is opened by the host for this job.
		final String uri = this.jobInfo.attributes.get("key_authentication_url");
		this.host.openAuthorizationPage(uri, this.jobInfo);
	}

	/**
	 * Clears the collected options and applies the job settings again.
	 */
	@Override
	protected final void onRetryClick()
	{
		// Same reset as in ensurePrintReady, so applyUserSettings finds no stale options before
		// the check runs again.
		if (this.extraParams == null)
		{
			this.extraParams = new HashMap<>();
		}
		else
		{
			this.extraParams.clear();
		}
		applyUserSettings();
	}

	@Override
	public final void onPrintJobUpdate(Object state)
	{
	}

	@Override
	public final void onPrintJobInfoLoaded(PONPrintJobInfo info)
	{
		final View v = getView();
		// A null result is ignored and the current job stays bound.
		if (info != null)
		{
			this.jobInfo = info;
			bindStatus(this.jobInfo, v, false);
			// The job's printer is looked up by its id after the status is shown.
			loadPrinter(info.attributes.get("key_printer_id"));
		}
	}

	@Override
	public final int getMode()
	{
		return R.id.module_entry_print_job_detail;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Attaching to an activity that is not a PrintJobHost fails at once, so host is never left
		// null after a successful attach.
		if (!(activity instanceof PrintJobHost))
			throw new IllegalStateException(activity.getString(R.string.label_error_message_activity_does_not_implemnt_delegate));
		this.host = (PrintJobHost) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// changed turns false only when both jobs exist and their print times match ignoring case;
		// then the cached job is kept and bound with the third argument true. Missing arguments
		// set jobInfo to null.
		boolean changed = true;
		PONPrintJobInfo newJobInfo = null;
		if (getArguments() != null)
			newJobInfo = (PONPrintJobInfo) getArguments().getParcelable("arg_print_job_info");
		if (newJobInfo != null && this.jobInfo != null)
		{
			final String newTime = newJobInfo.attributes.get("key_print_time");
			final String oldTime = this.jobInfo.attributes.get("key_print_time");
			if (newTime != null && newTime.equalsIgnoreCase(oldTime))
			{
				changed = false;
			}
			else
			{
				this.jobInfo = newJobInfo; // cache copy
			}
		}
		else
		{
			this.jobInfo = newJobInfo; // cache copy
		}
		final View v = getView();
		// Binding is skipped when the fragment has no view yet.
		if (v != null)
		{
			bindJobDetails(this.jobInfo, v, changed == false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// The job is saved under the same key the arguments use.
		outState.putParcelable("arg_print_job_info", this.jobInfo);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		// The update item is shown only for PENDING_SERVER; resubmit is offered only for FAILED or
		// SUCCESSFUL jobs in a DETAIL-mode ActivityResultHost.
		boolean hideMenu = true;
		boolean resubmitMenu = false;
		if (this.jobInfo != null)
		{
			JobState state = null;
			try
			{
				// A missing status makes valueOf throw NullPointerException, caught here, leaving
				// state null so neither item is enabled by status.
				state = JobState.valueOf(this.jobInfo.attributes.get("key_status"));
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}

			if (JobState.PENDING_SERVER.equals(state))
			{
				hideMenu = false;
			}
			if (JobState.FAILED.equals(state) || JobState.SUCCESSFUL.equals(state))
			{
				resubmitMenu = true;
			}
		}

		Activity activity = getActivity();
		if (activity != null && activity instanceof ActivityResultHost)
		{
			if (((ActivityResultHost) activity).getModuleKind() != ActivityResultHost.ModuleKind.DETAIL)
			{
				resubmitMenu = false;
			}
		}
		else
		{
			resubmitMenu = false;
		}

		final MenuItem updateItem = menu.findItem(R.id.action_update_single);
		if (updateItem != null)
		{
			if (hideMenu)
			{
				updateItem.setVisible(false);
			}
			else
			{
				updateItem.setVisible(true);
				if (this.progressFlag)
				{
					// While a refresh runs, the update item shows an indeterminate progress view.
					updateItem.setActionView(R.layout.actionbar_indeterminate_progress);
				}
			}
		}
		final MenuItem resubmitItem = menu.findItem(R.id.action_generic_send);
		if (resubmitItem != null)
		{
			if (resubmitMenu)
			{
				resubmitItem.setVisible(true);
			}
			else
			{
				resubmitItem.setVisible(false);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_generic_send)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The confirmation cannot be dismissed by back or outside taps, so the user must press
			// OK or cancel.
			builder.setTitle(R.string.LABEL_JOB).setMessage(R.string.LABEL_RE_SUBMIT_PRINT_JOB).setCancelable(false)
					.setPositiveButton(android.R.string.ok, new ResubmitListener(this)).setNegativeButton(android.R.string.cancel, new CancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Acts only when the activity is a PrinterCallback: it stops any scheduled refresh, swaps in a
	 * copy of the job with status PROCESSING, rebinds the status and reports the new job to the
	 * activity.
	 */
	private void markProcessing(PONPrintJobInfo jobInfo)
	{
		PrintJobDetailFragment2 fragment = this;

		final Activity activity = getActivity();
		if (activity instanceof PrinterCallback)
		{
			if (this.refreshHandler != null)
			{
				// Removing the pending runnable keeps a scheduled refresh from overwriting the
				// PROCESSING status just set.
				this.refreshHandler.removeCallbacks(this.refreshRunnable);
			}
			final Map<String, String> attributes = jobInfo.attributes;
			final HashMap<String, String> status = new HashMap<>();
			status.put("key_status", JobState.PROCESSING.name());
			final PONPrintJobInfo newInfo = new PONPrintJobInfo(attributes, status);
			this.jobInfo = newInfo;
			final View v = fragment.getView();
			bindStatus(newInfo, v, false);
			((PrinterCallback) activity).onJobInfoLoaded(newInfo, fragment);
		}
	}

	@Override
	public final void onRequestResult(int requestId, int resultcode, String resultText)
	{
		super.onRequestResult(requestId, resultcode, resultText);
		// Result code 33287 triggers a refresh of the job; the parent handles every result first.
		if (resultcode == 33287)
		{
			refreshJob();
		}
	}

	@Override
	public final void onPrinterChanged(final PONPrinter printer)
	{
		// Stored before the dialog so onReleaseResult can read the release page of this printer
		// later.
		this.releasePrinter = printer;
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.LABEL_RELEASING)
				.setMessage(R.string.LABEL_RELEASECONFIRM)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();

						// jobInfo is read when OK is pressed, so the request uses the job current
						// at that moment.
						final ReleaseRequest release = new ReleaseRequest(jobInfo, printer);
						if (TaskLauncher.instance == null)
						{
							TaskLauncher.instance = new TaskLauncher();
						}
						final TaskLauncher launcher = TaskLauncher.instance;
						final Activity activity = getActivity();
						final PrintJobDetailFragment2 listener = PrintJobDetailFragment2.this;
						final String key = PrintJobStatusTask.class.getName();
						// A status task is started only when the launcher allows this key, and it
						// is registered in the tasks map after it starts.
						if (launcher.canStart(key))
						{
							final PrintJobStatusTask task;
							task = new PrintJobStatusTask(activity, launcher, listener, key);
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, release);
							launcher.tasks.put(key, task);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				})
				.show();
	}

	@Override
	public final void onDataCleared()
	{

	}
}
