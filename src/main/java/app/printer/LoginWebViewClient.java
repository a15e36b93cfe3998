/*
 * WebViewClient for a login page that restores its last URL or credential post, reports page start
 * and finish to the host, and reads flags from each finished URL. An approveuse flag is passed to
 * the state listener, and an invalidcredentials flag blanks the page and opens a dialog that can
 * cancel or open settings through the activity. SSL errors go ahead only when CertificateChecker
 * accepts the URL; otherwise the load is cancelled and an error dialog is shown. A load that fails
 * right after a restored credential post is retried once with a plain load of the failing URL.
 */
package app.printer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollavik.mobile.library.v4.object.setting.RemoteQueueMonitorAction;

import java.util.Locale;

/**
 * This <code>LoginWebViewClient</code> helps to finish user login and correctly 
 * display user login results, after user click on the Login/Submit button. 
 * 
 */
public final class LoginWebViewClient extends WebViewClient {
	
	/**
	 * Supplies the Activity for every dialog and receives the page-start and page-finish
	 * notifications.
	 */
	private AnalyticsFragment host;
	/**
	 * Receives the approve or decline outcome; the dialog handlers also test it for null before
	 * unchecking through the activity.
	 */
	private OnStateChangedListener l;
	/**
	 * Read from the bundle only on the credential-post path; it stays null when a URL path was
	 * restored, yet is still handed to SearchResultHandler.
	 */
	private RemoteQueueMonitorAction printerSearchAction;
	/**
	 * Set only when credentials were posted during restore and cleared by the first load error, so
	 * that error is retried at most once.
	 */
	private boolean loginPosted;

	/**
	 * A non-empty arg_url_path is simply reloaded; otherwise the saved login URL is posted with
	 * the credential bytes as the body, and only when both exist. Nothing loads when either the
	 * bundle or the view is null.
	 */
	public LoginWebViewClient(PrintJobListener host, WebView view, PrintJobListener l, Bundle savedInstanceState) {
		this.host = host;
		this.l = l;
		loginPosted = false;
		
		if (savedInstanceState != null && view != null) {	
			String urlPath = savedInstanceState.getString("arg_url_path");
			if (urlPath == null || urlPath.isEmpty()) {
				urlPath = savedInstanceState.getString("arg_login_web_url");
				byte[] credential = savedInstanceState.getByteArray("arg_login_web_credential");
				printerSearchAction = savedInstanceState.getParcelable("arg_printer_search_job");
			
				if (urlPath != null && !urlPath.isEmpty() && credential != null) {
					loginPosted = true;
					view.postUrl(urlPath, credential);
				}
			} else {
				view.loadUrl(urlPath);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		// Pairs with onUpdateEnd in onPageFinished, so the host sees a start and an end for each
		// page.
		host.onUpdateStart(0, 0, "");
	}
	
	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		
		host.onUpdateEnd(0, 0, null);
		
		// The end notification has already been sent, so a null URL only skips flag parsing.
		if (url == null) {
			return;
		}
		// Lower-casing makes flag matching case-insensitive, for example ?ApproveUse=TRUE matches
		// approveuse=true. The approval flags are tested first, so they win when the
		// invalid-credential flag also appears.
		String lowerUrl = url.toLowerCase(Locale.CANADA);
		final String approveUseFlag = "approveuse=";
		final String invalidCredentialFlag = "invalidcredentials=";
		
		if (lowerUrl.contains(approveUseFlag + "true")) {
			l.onStateChanged(true, 1); // Just handle user acknowledgment.
		} else if (lowerUrl.contains(approveUseFlag + "false")) {
			l.onStateChanged(false, 1); // Just handle user acknowledgment.
		} else if (lowerUrl.contains(invalidCredentialFlag + "true")) {
			view.loadData("   ", "text/plain; charset=UTF-8", null); // Clear the previously loaded page.
			AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity());
			builder.setTitle(R2.StringRes.ERROR_INVALID_CREDENTIALS);
			builder.setMessage(R2.StringRes.ERROR_CHECK_USERNAME_PASSWORD);
			builder.setCancelable(false);
			// Cancel dismisses the dialog, unchecks through a CheckStateListener activity, and
			// returns the saved search action to a SearchResultHandler activity with true.
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public final void onClick(final DialogInterface dialog, int id) {
					dialog.dismiss();
					final Activity activity = host.getActivity();
					if (l != null && host.getActivity() instanceof CheckStateListener) {
						((CheckStateListener) host.getActivity()).onCheckedChanged(false);
					}
					if (activity instanceof SearchResultHandler) {						
						((SearchResultHandler) activity).handle(printerSearchAction, true);
					}
				}

			});
			// Settings builds a settings intent from the URL that carried the flag and hands it,
			// together with the search action, to the activity before dismissing.
			builder.setPositiveButton(R2.StringRes.TITLE_SETTINGS, new DialogInterface.OnClickListener() {

				@Override
				public final void onClick(DialogInterface dialog, int id) {
					final Activity activity = host.getActivity();
					if (l != null && activity instanceof CheckStateListener) {
						((CheckStateListener) activity).onCheckedChanged(false);
					}
					if (activity instanceof SearchResultHandler) {
						SearchResultHandler handler = (SearchResultHandler) activity;
						AccountLookup lookup = new AccountLookup();
						handler.handle(lookup.createSettingsIntent(activity, url), printerSearchAction);
					}
					
					dialog.dismiss();
				}

			});
			
			AlertDialog accountRequiredDialog = builder.create();
			accountRequiredDialog.show();
		}	
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
	 *      java.lang.String)
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView load every navigation itself, so each redirect still
		// passes through onPageStarted and the flag checks in onPageFinished.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onReceivedSslError(android.webkit.WebView, 
	 *      android.webkit.SslErrorHandler, android.net.http.SslError)
	 */
	@Override
	public final void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
		// Without a host, a view or an error there is no dialog to show and no URL to check, so
		// the load is refused.
		if (host == null || view == null || error == null) {
			handler.cancel();
			return;
		}
		String tbTrustedUrl = error.getUrl();
		// Falls back to the view's current URL when the error carries none or an empty one.
		tbTrustedUrl = tbTrustedUrl == null || tbTrustedUrl.isEmpty() ? view.getUrl() : tbTrustedUrl;
		CertificateChecker checker = new CertificateChecker();
		if (checker.isTrusted(host.getActivity(), tbTrustedUrl)) {
			handler.proceed();
			return;
		} 
		
		// The load is cancelled before the dialog appears; its OK button only unchecks through the
		// activity and never retries the page.
		handler.cancel();
		AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity());
		builder.setTitle(R2.StringRes.LABEL_ERROR);
		builder.setMessage(R2.StringRes.ERROR_CERTWARN);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public final void onClick(final DialogInterface dialog, final int which) {
				if (l != null && host.getActivity() instanceof CheckStateListener) {
					((CheckStateListener) host.getActivity()).onCheckedChanged(false);
				}
				dialog.dismiss();
			}

		});
		AlertDialog diag = builder.create();
		diag.show();
	}
	
	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)  {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The flag is cleared before retrying so a repeated failure of the same URL cannot loop,
		// and the retry uses loadUrl, so the credentials are not posted again.
		if (loginPosted) {
			loginPosted = false;
			if (view != null) {
				view.loadUrl(failingUrl);
			}
		}
	}
	
}
