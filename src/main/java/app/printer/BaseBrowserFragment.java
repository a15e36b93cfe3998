/*
 * Lets the user browse a directory tree and a keyword search as a sortable list, with subclasses
 * supplying the row type, adapter, comparator, task runner and item accessors. Folder listings and
 * searches run as tasks on the subclass's runner, which feeds rows back through clearItems and
 * addItem and reports progress through onUpdateStarted and onUpdateFinished. The fields rootDir,
 * currentDir, state and adapter are shared by the click, search, menu and readiness paths.
 * onAttach must find a PrintOptionsListener host and onCreate must receive arguments before the
 * list and search handlers in onActivityCreated can work. A finished download is passed to the
 * host as a file Uri with a job title.
 */
package app.printer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * T is the row type held by the adapter; the base class owns navigation and search state and only
 * reads rows through the abstract accessors.
 */
abstract public class BaseBrowserFragment<T> extends ActionModeListFragment implements
		PrinterSelector, ReadyCheck, ArgumentsConsumer {

	/**
	 * Copied into an array once, at class load, and passed unchanged to both the directory listing
	 * and the localized search tasks.
	 */
	private final static String[] STORAGE_ROOTS = FileExtensions.supportedExtensions.toArray(
			new String[FileExtensions.supportedExtensions.size()]);

	/**
	 * Set in onAttach and used without null checks everywhere else, so attaching to an activity
	 * that is not a listener fails at once.
	 */
	private PrintOptionsListener host;

	public String rootDir;
	/**
	 * Starts equal to rootDir and changes only on a folder click; searches always start from
	 * rootDir, not from here.
	 */
	private String currentDir;
	/**
	 * Either IDLE or SEARCHING; refreshContent reloads only when IDLE, so a search result is not
	 * overwritten by a background refresh.
	 */
	private int state;
	/**
	 * Created only in onCreate when both activity and arguments exist; the click, search, add and
	 * clear paths use it unchecked, so arguments are a precondition.
	 */
	private FileListAdapter<T> adapter;
	private ProgressDialog progressDialog;
	private int viewId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PrintOptionsListener) {
			host = (PrintOptionsListener) activity;
		} else {
			throw new IllegalStateException(activity.getString(ResourceIds.StringIds.label_error_message_activity_does_not_implemnt_delegate));
		}
		// Zero means no view id was supplied; getScreenId then falls back to getMode().
		viewId = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Activity activity = getActivity();
		final Bundle args = getArguments();
		if (activity != null && args != null) {
			rootDir = args.getString("arg_root_dir");
			// A missing id reads as 0, which getScreenId treats as unset.
			viewId = args.getInt("arg_ga_view_id", 0);
			currentDir = rootDir;
			adapter = createAdapter(activity);
			setListAdapter(adapter);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// set listener for list item selection
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public synchronized void onItemClick(AdapterView<?> parentView, View selectedView, int position, long id) {
				final T rowObject = adapter.getItem(position);
				if (rowObject != null) {
					// A folder click changes currentDir before reloading, so the new listing is
					// for that folder; any other row is handed to the task runner by file name and
					// url.
					if (isFolder(rowObject)) {
						currentDir = getItemPath(rowObject);
						loadList();
					} else {
						final String url = getItemUrl(rowObject);
						final String fileName = getItemFileName(rowObject);
						final StringPair task = new StringPair(fileName, url);
						getTaskRunner().launch(getActivity(), BaseBrowserFragment.this, task);
					}
				}
			}
		});

		// setup search
		final View view = getView();
		if (view != null) {
			final EditText searchField = (EditText) view.findViewById(ResourceIds.ViewIds.fragment_local_drive_browser_keyword_edittext);
			searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean handled = false;
					// Only the search action is consumed; any other editor action returns false
					// and keeps its default handling.
					if (v != null && v.getText() != null && actionId == EditorInfo.IME_ACTION_SEARCH) {
						final String keyword = v.getText().toString();
						final Locale userLocale = getResources().getConfiguration().locale;
						final LocalizedSearchRequest task = new LocalizedSearchRequest(rootDir, keyword, STORAGE_ROOTS,
								userLocale);
						// Reset comes before launch, the same order releaseContent and isReady use
						// before new work.
						getTaskRunner().reset();
						getTaskRunner().launch(getActivity(), BaseBrowserFragment.this, task);
						final InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						v.setCursorVisible(false);

						// The keyword filters rows as they arrive; resetSearch undoes it by
						// filtering with null.
						adapter.filter(keyword);
						state = LoadState.SEARCHING;

						final View locationLayout = view.findViewById(ResourceIds.ViewIds.fragment_document_browser_location_bar_layout);
						// The location bar is hidden while searching and shown again by
						// resetSearch.
						locationLayout.setVisibility(View.GONE);

						handled = true;
					}
					return handled;
				}
			});

			searchField.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					final EditText et = (EditText) v;
					et.setCursorVisible(true);
					// Returning false leaves the touch unconsumed, so the field still gets focus
					// and its normal touch handling.
					return false;
				}
			});
		}

		// The fragment starts IDLE, so the first refreshContent loads the root listing.
		state = LoadState.IDLE;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		if (itemId == ResourceIds.ViewIds.action_generic_switch_account) {
			host.onCheckedChanged(false);
			host.onValueSelected(getDefaultRoot());
			return true;
		} else if (itemId == ResourceIds.ViewIds.action_update_list) {
			// The search is cleared before reloading, so the new listing is not filtered by an old
			// keyword.
			state = LoadState.IDLE;
			resetSearch();
			loadList();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	final protected void refreshContent() {
		if (state == LoadState.IDLE) {
			loadList();
		}
	}

	@Override
	final protected void releaseContent() {
		getTaskRunner().reset();
	}

	@Override
	final protected boolean hasContent() {
		return false;
	}

	@Override
	final public void addItem(Object item) {
		if (item != null) {
			// Each row is sorted in on arrival, so the list stays ordered while results stream in,
			// at the cost of one sort per added row.
			this.adapter.add((T) item);
			adapter.sort(getComparator());
		}
	}

	@Override
	final public void onJobInfo(PONPrintJobInfo jobInfo) {
	}

	@Override
	final public void clearItems() {
		adapter.clear();
	}

	@Override
	final public boolean isReady() {
		// Returns true only when IDLE. While SEARCHING it clears the search, reloads currentDir
		// and returns false; a second call then returns true.
		getTaskRunner().reset();
		boolean result;
		if (state == LoadState.IDLE) {
			result = true;
		} else {
			result = false;
			state = LoadState.IDLE;
			resetSearch();
			loadList();
		}
		return result;
	}

	@Override
	final public void onUpdateStarted(int jobType, int progress, String text) {
		// Job types 32769 and 32777 get a non-cancelable spinner; any earlier spinner is cancelled
		// first so only one is ever on screen.
		if(jobType == 32769 || jobType == 32777){
			if(this.progressDialog != null){
				this.progressDialog.cancel();
			}
			this.progressDialog = new ProgressDialog(getActivity());
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setMessage(getString(ResourceIds.StringIds.PON_MESSAGE_7));
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
		}else{
			super.onUpdateStarted(jobType, progress, text);
		}
	}

	@Override
	final public void onUpdateFinished(int resultCode, int jobType,
			String resultData) {

		// For 32769 only the spinner is closed; the superclass handler is skipped for this type.
		if(jobType == 32769){
			if(this.progressDialog != null){
				this.progressDialog.cancel();
			}
		}
		else{
			super.onUpdateFinished(resultCode, jobType, resultData);

			// For 32773 a result code of -1 gives the error dialog; any other code treats
			// resultData as the directory to show in the location bar.
			if (jobType == 32773 && resultCode == -1) {
				// show the not-available error, then go back to the default root
				final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						host.onCheckedChanged(false);
						host.onValueSelected(getDefaultRoot());
					}
				};
				final AlertDialog alert = new AlertDialog.Builder(getActivity())
				.setTitle(ResourceIds.StringIds.LABEL_ERROR)
				.setMessage(ResourceIds.StringIds.LABEL_NOTAVAILABLE)
				.setPositiveButton(getString(android.R.string.ok), listener).create();
				alert.show();
			}else if(jobType == 32773){
				// The view is touched only while the fragment is visible and not being removed.
				if (!isRemoving() && isVisible()) {
					final View view = getView();
					if (view != null && resultData != null) {
						// populate the current directory in the location bar
						final TextView tv = (TextView) view.findViewById(ResourceIds.ViewIds.fragment_local_drive_browser_location_text);
						if (tv != null) {
							tv.setText(resultData);
						}
					}
				}
			}else if (jobType == 32777){
				// For 32777 the spinner closes and the host returns to the default root whatever
				// the result code.
				if(this.progressDialog != null){
					this.progressDialog.cancel();
				}
				host.onCheckedChanged(false);
				host.onValueSelected(getDefaultRoot());
			}
		}
	}

	@Override
	final public void onDownloadComplete(Map<String, String> dataMap) {
		final String fullName = dataMap.get("key_document_name");
		final String localPath = dataMap.get("key_document_local_path");
		// This flag string is forwarded unchanged to the host as key_delete_raw_file.
		final String isRemoteFileDelete = dataMap.get("key_document_from_network");

		// A missing or empty local path does nothing, so the host is never given a Uri without a
		// file.
		if (localPath != null && !localPath.isEmpty()) {
			final Uri uri = Uri.fromFile(new File(localPath));
			String displayName = FileNameUtils.getFileTitle(fullName);
			HashMap<String, String> jobInfoMap = new HashMap<>();
			jobInfoMap.put("key_job_title", displayName);
			jobInfoMap.put("key_delete_raw_file", isRemoteFileDelete);
			host.handleUri(uri, jobInfoMap);
		}
	}

	private void loadList() {
		// The listing covers currentDir, with rootDir passed alongside it.
		final SearchRequest task = new SearchRequest(rootDir, currentDir, STORAGE_ROOTS);
		getTaskRunner().launch(getActivity(), BaseBrowserFragment.this, task);
	}

	@Override
	final public int getScreenId() {
		// 0 means no id came in the arguments, so the mode is used instead.
		if (viewId == 0) {
			return getMode();
		} else {
			return viewId;
		}
	}

	/*
	 * Search
	 */

	private void resetSearch() {
		adapter.filter(null);
		final View view = getView();
		if (view != null) {
			final EditText searchField = (EditText) view.findViewById(ResourceIds.ViewIds.fragment_local_drive_browser_keyword_edittext);
			searchField.setText("");

			final View locationLayout = view.findViewById(ResourceIds.ViewIds.fragment_document_browser_location_bar_layout);
			locationLayout.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * Specific for the fragment.
	 */
	abstract public FileListAdapter createAdapter(Activity activity);

	/**
	 * Decides between descending into the row and launching a task for it on click.
	 */
	abstract public boolean isFolder(T item);

	abstract public String getItemPath(T item);

	/**
	 * Called again for every reset and launch, so a reset reaches earlier tasks only if the same
	 * runner is returned each time.
	 */
	abstract public JobLauncher<T> getTaskRunner();

	abstract public String getItemUrl(T item);

	abstract public Comparator<T> getComparator();

	/**
	 * Given to the host on account switch, on the not-available error and after job type 32777
	 * finishes.
	 */
	abstract public String getDefaultRoot();

	abstract public String getItemFileName(T item);
}
