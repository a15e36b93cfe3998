/*
 * Shows a web page for a print job and picks its WebViewClient by the inherited documentType: one
 * client each for four cloud document types, and for anything else a login client that is also
 * given the fragment arguments. When the state changes for the printer document type, it rebuilds
 * the job info with a processing status and hands it to the shared TaskLauncher. For any other
 * type it enables or disables the view after a delay.
 */
package app.printer;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.HashMap;
import java.util.Map;

public class WebBrowserFragment extends PrintJobListener implements OnStateChangedListener, MenuActionListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View v = getView();
        // getView is null when no view was created, and then no client is installed.
        if (v != null) {
            final WebView webView;
            webView = (WebView) v.findViewById(ResourceIds.ViewIds.fragment_web_browser_center_webview);
            final Bundle args = getArguments();
            final WebViewClient client;
            // Comparisons ignore case, and a null documentType falls through to the login client.
            if ("document_box".equalsIgnoreCase(documentType)) {
                client = new DocumentBoxWebViewClient(getActivity(), webView, this);
            } else if ("document_googledrive".equalsIgnoreCase(documentType)) {
                client = new GoogleDriveWebViewClient(getActivity(), webView, this);
            } else if ("document_dropbox".equalsIgnoreCase(documentType)) {
                client = new DropboxAuthHandler(getActivity(), webView, this);
            } else if ("document_onedrive".equalsIgnoreCase(documentType)) {
                client = new OneDriveWebViewClient(getActivity(), webView, this);
            } else {
                client = new LoginWebViewClient(this, webView, this, args);
            }
            webView.setWebViewClient(client);
        }
    }

    @Override
    public final void onStateChanged(boolean enable, int delay) {
        super.onStateChanged(enable, delay);
        if ("printer_sollavik".equalsIgnoreCase(documentType)) {
            PONPrintJobInfo info = (PONPrintJobInfo) jobInfo;
            if (info != null) {
                final Map<String, String> info_attributes = info.attributes;
                final HashMap<String, String> cache_attributes = new HashMap<String, String>();
                cache_attributes.put("key_status", PONPrintJobInfo.JobState.PROCESSING.name());
                // The user acknowledgement is recorded only on enable, copied from the job's
                // current state value.
                if (enable) {
                    cache_attributes.put("key_user_acknowledge", info_attributes.get("key_job_state"));
                }
                info = new PONPrintJobInfo(info_attributes, cache_attributes);
                // The rebuilt info replaces jobInfo, so later calls see the processing status.
                jobInfo = info;
                final Map<String, String> job_attributes = info.attributes;
                // Retries are aimed at the current host activity class and the retry service.
                job_attributes.put("targetActivityClass", getActivity().getClass().getName());
                job_attributes.put("targetServiceClass", PrintJobRetryService.class.getName());
                if (null == TaskLauncher.instance) {
                    TaskLauncher.instance = new TaskLauncher();
                }
                final TaskLauncher launcher;
                launcher = TaskLauncher.instance;
                launcher.startPrintJobTask(getActivity(), this, info);
            }
        } else {
            final View v = getView();
            if (v != null) {
                // delay counts 50 ms steps, so a delay of 4 applies the change after 200 ms.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (enable)
                            enableView();
                        else
                            disableView();
                    }
                }, delay * 50);
            }
        }
    }
}
