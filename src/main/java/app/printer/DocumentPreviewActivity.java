/*
 * Turns an incoming intent into a document URI and opens a preview module chosen by the kind of
 * that URI. URIs that AppConfig blocks are resolved on the main thread behind a progress dialog.
 * Others are resolved in an AsyncTask, with a web job source passed on as the shared flag. Before
 * launching, a leftover print or preview fragment is removed, and the id returned by PrintLauncher
 * is kept as the current module id. A new intent pops the shown fragment and is then handled the
 * same way.
 */
package app.printer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.HashMap;

/**
 * The <code>DocumentPreviewActivity</code> for previewing a document prior to
 * printing.
 */
public abstract class DocumentPreviewActivity extends BasePrintActivity {

	/** The current preview presenter. */
	private Presenter presenter;
	/**
	 * Id of the module launched by openPreview; -1 until a preview has been launched.
	 */
	private int moduleTaskId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before handleIntent so that getCurrentModuleId returns -1 until openPreview runs.
		moduleTaskId = -1;
		final Intent intent = getIntent();
		handleIntent(intent);
		// The presenter is chosen by phone or tablet layout, after the intent has been handled.
		if (isPhone) {
			presenter = new PhonePresenter();
		} else {
			presenter = new TabletPresenter();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FragmentManager fm = getFragmentManager();
		// Phones show fragments in the main container, tablets in the content view. A fragment
		// found there is popped so the new intent's preview replaces it.
		if (fm.findFragmentById(isPhone ? R2.IdRes.activity_main_fragment_container
				: android.R.id.content) != null)
			fm.popBackStack();
		handleIntent(intent);
	}

	/**
	 * handles the intent; used by create and new Intent methods
	 * @param intent
	 */
	private void handleIntent(Intent intent) {

			// Here the activity finishes only if the intent is null or a blocked URI cannot be
			// resolved; the background path decides for itself in onPostExecute.
			boolean finish = true;
			if (intent != null) {
				@SuppressWarnings("unchecked")
				final HashMap<String, String> parameters = (HashMap<String, String>) intent
						.getSerializableExtra("arg_parameters");

				// Blocked URIs are resolved synchronously with the shared flag false; all others
				// go through the background task.
				if (AppConfig.isBlockedUri(intent.getData())) {
					// resolve the real URI before opening the preview
					final Uri uri = loadUri(intent);
					if (null != uri) {
						clearAuxFragment();
						openPreview(uri, intent.getType(), parameters);
						finish = false;
					}
				} else {
					openPreviewTask(intent, parameters);
					finish = false;
				}

			}

			if (finish) {
				finish();
			}
	}

	private void openPreviewTask(final Intent intent,
			final HashMap<String, String> parameters) {

		final ProgressDialog dialog = ProgressDialog.show(this,
				getText(R.string.LABEL_LOADINGPREVIEW),
				getText(R.string.PON_MESSAGE_7));

		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				Intent printIntent = ((Intent[]) params)[0];
				// True only when parameters exist and key_job_source names JobSource.Web; the flag
				// is passed to FileUriHelper.getUriFromIntent.
				boolean sharedWith = parameters != null
						&& JobSource.Web.name().equals(
								parameters.get("key_job_source"));
				return resolveUri(DocumentPreviewActivity.this, printIntent,
						sharedWith);
			}

			@Override
			protected void onPostExecute(Object result) {
				Uri uri = (Uri) result;
				// Runs on the main thread; a null URI means resolution failed, so the activity
				// finishes.
				dialog.dismiss();
				if (null != uri) {
					clearAuxFragment();
					openPreview(uri, intent.getType(), parameters);
				} else {
					finish();
				}
			}

			@Override
			protected void onCancelled() {
				dialog.dismiss();
				finish();
			}
		}.execute(new Intent[] { intent });
	}

	private Uri loadUri(final Intent intent) {
		Uri uri;
		final ProgressDialog dialog = ProgressDialog.show(
				DocumentPreviewActivity.this,
				getText(R.string.LABEL_LOADINGPREVIEW),
				getText(R.string.PON_MESSAGE_31));

		try {
			// A NullPointerException from the helper is treated as no URI, which makes
			// handleIntent finish the activity.
			uri = FileUriHelper.getUriFromIntent(DocumentPreviewActivity.this, intent, false);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			uri = null;
		}

		dialog.dismiss();
		return uri;
	}

	public final void openPreview(final Uri uri, final String type, final HashMap<String, String> parameters) {
		Bundle args = new Bundle();
		args.putParcelable("arg_print_file_uri", uri);
		args.putString("arg_print_file_type", type);
		args.putSerializable("arg_parameters", parameters);
		
		int taskId;
		// The checks run in order and the first match wins: a local directory opens the image
		// preview, http opens the web module, a PDF opens the PDF preview, and anything else opens
		// the server preview.
		if (FileUriHelper.isLocalDirectory(uri)) {
			taskId = R.id.module_entry_preview_image;
			moduleTaskId = PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
					this, taskId, args);
		} else if (FileUriHelper.isHttpUri(uri)) {
			// The web module gets only the URL; type and parameters are dropped. Example: an http
			// link opens module_entry_web with a bundle holding just arg_url_path.
			args.clear();
			args.putParcelable("arg_url_path", uri);
			taskId = R.id.module_entry_web;
			moduleTaskId = PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
					this, taskId, args);
		} else if (PathUtils.isPdf(DocumentPreviewActivity.this, uri)) {
			taskId = R.id.module_entry_preview_pdf;
			moduleTaskId = PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
					this, taskId, args);
		} else {
			taskId = R.id.module_entry_preview_server;
			moduleTaskId = PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
					this, taskId, args);
		}
	}

	@Override
	public Presenter getPresenter() {
		return this.presenter;
	}
	
	/**
	 * Does nothing when a print action finished the fragment. Otherwise, on phones, a menu
	 * fragment in the main container is refreshed or a preview fragment there prints. The activity
	 * then goes back one step.
	 */
	public final void onFragmentFinished(final boolean printAction) {
		if (!printAction) {
			if (isPhone) {
				final FragmentManager fm = getFragmentManager();
				// Inside this branch isPhone is true, so the lookup always uses the main
				// container.
				final Fragment fragment = fm
						.findFragmentById(isPhone ? R2.IdRes.activity_main_fragment_container
								: android.R.id.content);
				if (fragment != null && fragment instanceof PrinterMenuFragment2) {
					((PrinterMenuFragment2) fragment).refresh();
				}
				if (fragment != null && fragment instanceof PrintPreviewFragment) {
					((PrintPreviewFragment) fragment).doPrint();
				}
			}
			onBackPressed();
		}
	}

	@Override
	protected int getCurrentModuleId() {
		return this.moduleTaskId;
	}
	
	protected final void clearAuxFragment(){
		final FragmentManager fm = getFragmentManager();
		if (isPhone) {

			// remove a print fragment shown in the aux container
			final Fragment fragment = fm
					.findFragmentById(R2.IdRes.activity_aux_fragment_container);

			// instanceof is false for null, so an empty aux container needs no extra check. commit
			// throws IllegalStateException after the activity has saved its state; that is printed
			// and the fragment stays.
			if (fragment instanceof BasePrintFragment) {
				try {
					FragmentTransaction ft = fm.beginTransaction();
					ft.remove(fragment);
					ft.commit();
				} catch (IllegalStateException ex) {
					ex.printStackTrace();
				}
			}
		} else {
			int lastId = fm.getBackStackEntryCount();

			// pop a preview fragment from the top of the back stack
			if (lastId > 0) {
				// Only the topmost back stack entry is checked. It is popped when its name equals
				// the class name of PreviewFragment or DocumentPreviewFragment.
				FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(lastId - 1);
				
				try {
					String fragTag = backStackEntry.getName();
					if (PreviewFragment.class.getName().equals(fragTag) || DocumentPreviewFragment.class.getName().equals(fragTag)) {
						fm.popBackStack();
					}
				} catch (NoSuchMethodError exc) {
					exc.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same resolution as loadUri but without a dialog, so it can run on the background thread;
	 * returns null on NullPointerException.
	 */
	protected static Uri resolveUri(DocumentPreviewActivity documentPreviewActivity, Intent printIntent,
			boolean sharedWith) {
		Uri uri;
		try {
			uri = FileUriHelper.getUriFromIntent(documentPreviewActivity, printIntent, sharedWith);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			uri = null;
		}
		return uri;
	}
}
