package app.printer;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that hosts the login page and, once the page reports the user's decision, rebuilds the
 * print job and sends it again.
 */
public class UserAuthorizationScreen extends PrintJobListener implements OnStateChangedListener, MenuActionListener {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View view = getView();
		if (view != null) {
			WebView webView = (WebView) view.findViewById(R2.IdRes.fragment_web_browser_center_webview);
			Bundle bundle = getArguments();
			// This fragment is passed as both host and state listener. The arguments bundle
			// supplies the URL to load, or the login URL plus the credential to post.
			LoginWebViewClient webViewClient = new LoginWebViewClient(this, webView, this, bundle);
			webView.setWebViewClient(webViewClient);
		}
	}

	/* (non-Javadoc)
	 * @see app.printer.PrintJobListener#onStateChanged(boolean, int)
	 */
	@Override
	public final void onStateChanged(boolean accepted, int result) {
		super.onStateChanged(accepted, result);

		// Only this printer type is rebuilt and resent. For any other type, only the superclass
		// handling runs.
		if ("printer_sollavik".equalsIgnoreCase(documentType)) {
			PONPrintJobInfo oldInfo = (PONPrintJobInfo) jobInfo;
			Map<String, String> oldAttrs = oldInfo.attributes;
			Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("key_status", PONPrintJobInfo.JobState.PROCESSING.name());
			if (accepted) {
				// On acceptance the old job state is copied into the acknowledgement attribute. On
				// refusal the key is left out entirely.
				attributes.put("key_user_acknowledge", oldAttrs.get("key_job_state"));
			}
			PONPrintJobInfo pjinfo = new PONPrintJobInfo(oldAttrs, attributes);
			// Class names are stored as plain strings so the launched task can route back to this
			// activity and the retry service.
			pjinfo.attributes.put("targetActivityClass", getActivity().getClass().getName());
			pjinfo.attributes.put("targetServiceClass", PrintJobRetryService.class.getName());
			jobInfo = pjinfo;
			// Lazily create the shared launcher
			if (TaskLauncher.instance == null) {
				TaskLauncher.instance = new TaskLauncher();
			}
			TaskLauncher launcher = TaskLauncher.instance;
			launcher.startPrintJobTask(getActivity(), this, pjinfo);
		}
	}
}
