package app.printer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public final class WebViewTracker extends WebViewClient implements WebView.PictureListener
{
	private final Context context;
	private final PrintCallback pageListener;
	private final ResultCallback3 bookmarkStore;
	private WebView webView = null;
	
	private int snapshotAttempts = 0;
	private int savedSnapshots = 0;
	private long pageStartTime = 0;
	
	private int errorCode = 0;
	private String failedUrl;
	
	public WebViewTracker(Activity activity, WebBrowserFragment2 listener, WebBrowserFragment2 webCallback)
	{
		// Set reference to activity context.
		context = activity;
		
		// Set reference to the fragment callback listener.
		pageListener = listener;
		
		// Set reference to the JavaScript common bookmark callback.
		bookmarkStore = webCallback;
	}
	
	// Method called when page loading has started.
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) 
	{
		super.onPageStarted(view, url, favicon);
		
		// Set a reference of the WebView instance.
		webView = view;
		
		// Notify the listener that page loading has started.
		if (pageListener != null) {
			pageListener.onMessage(url);
		}
		
		// Reset failing url information.
		if (!url.equals(failedUrl)){
			failedUrl = "";
			errorCode = 0;
		}
		
		// Blank out the web history page when there is no pending session.
		HistoryStore m_store = HistoryStore.getInstance();
		String historyUrl = HistoryStore.getHistoryHtmlPath(context).toLowerCase(Locale.CANADA);
		if (url.toLowerCase(Locale.CANADA).contains(historyUrl)) {
			if (!HistoryStore.getInstance().hasPendingSession()) {
				view.loadData("  ", "text/plain; charset=UTF-8", null);
			}
		}
		
		snapshotAttempts = 0;
		savedSnapshots = 0;
		pageStartTime = System.currentTimeMillis();
	}

	// Method called when page loading has finished.
	@Override
	public void onPageFinished(WebView view, String url) 
	{
		super.onPageFinished(view, url);
		
		// Set a reference of the WebView instance.
		webView = view;

		// Notify the listener that page loading has finished. 
		if (pageListener != null) {
			pageListener.onPageLoaded();
		}		
		
		// NOTE: Delayed snapshot is being handled by onNewPicture callback.

	}
	
	// Method to handle overriding url loads.
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		return false;
	}
	
	// Method to handle failed page resource or general error.
	@Override
	public void onReceivedError (final WebView view, int errorId, String description, final String failUrl) 
	{
		
		super.onReceivedError (view, errorId, description, failUrl);
			
		// Set a reference of the WebView instance.
		webView = view;
		
		// Store the error ID and the failing url.
		errorCode = errorId;
		failedUrl = failUrl;
		
	}

	// Method for handling SSL errors.
	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
	{
	
		// Check if we have activity context, web view and SSL error.
		if (context == null || view == null || error == null) {
			handler.cancel();
			return;
		}
		
		String sslUrl = error.getUrl();
		if (sslUrl == null || sslUrl.isEmpty()){
			sslUrl = view.getUrl();
		}
		
		// Check with certificate checker.
		CertificateChecker certCheck = new CertificateChecker();
		if (certCheck.isTrusted(context, sslUrl)) {
			handler.proceed();
			return;
		}
				
		// Invalid certificate.
		
		handler.cancel();
		
		// Show certificate warning.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// Set dialog title.
		builder.setTitle(ResourceIds.StringIds.LABEL_ERROR);
		
		// Set dialog message to inform about certificate warning.
		builder.setMessage(ResourceIds.StringIds.ERROR_CERTWARN);
		builder.setCancelable(false);
		
		// Create an action for the <ok> button.
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which){	
				dialog.dismiss();
			}
		});

		// Display the dialog.
		AlertDialog dialog = builder.create();	
		dialog.show();
			
	}
	
	// Method to handle update history requests.
	@Override
	public void doUpdateVisitedHistory (WebView view, String url, boolean isReload)
	{		
		super.doUpdateVisitedHistory (view, url, isReload);			
	}
	
	// Method to handle http authenticated login.
	@Override
	public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm)
	{
			
		// Show login prompt.
		AlertDialog.Builder builder = null;
		final AlertDialog dialog;
			
		// Getting layout inflater.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
	
		// Getting the layout view object.
		View layout = inflater.inflate(ResourceIds.LayoutIds.module_web_login, null);
			
		// Get refs of hostname label and username and password edit boxes.
		TextView hostnameText = (TextView)layout.findViewById(ResourceIds.ViewIds.dialog_web_login_hostname_text);
		if (hostnameText != null) hostnameText.setText(host + " , " + realm);
		final EditText usernameEdit = (EditText)layout.findViewById(ResourceIds.ViewIds.dialog_web_login_username_edit);
		final EditText passwordEdit = (EditText)layout.findViewById(ResourceIds.ViewIds.dialog_web_login_password_edit);
			
		// Attaching custom layout view to the dialog.
		builder = new AlertDialog.Builder(context);
		builder.setView(layout);
			
		// Set dialog title.
		builder.setTitle(ResourceIds.StringIds.LABEL_AUTH_REQUIRED);
			
		// Creating the cancel event listener when potential user hit back instead of using the cancel button.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{				
				handler.cancel();
				dialog.dismiss();
			}		
		});
					
		// Create an action for the <cancel> button.
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{				
				handler.cancel();
				dialog.dismiss();
			}
		});

		// Create an action for the <ok> button.
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{						
				if (usernameEdit != null && passwordEdit != null){
					String uname = usernameEdit.getText().toString();
					String pass = passwordEdit.getText().toString();
					handler.proceed(uname, pass);
				}				
				dialog.dismiss();
			}
		});
			
		// Creating the dialog by the builder object.
		dialog = builder.create();
			
		// Show the soft keyboard together with the dialog.
		dialog.getWindow().setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			
		// Show the prompt.
		dialog.show();

	}
	
	// Method exposed to JavaScript.
	@JavascriptInterface
	public String getHistoryItemTitle(int index)
	{
		HistoryStore store = HistoryStore.getInstance();
		DocumentItem item = store.sessions.get(index);
		if (item == null || !item.selected) return "";
		return item.id;
	}
	
	// Method exposed to JavaScript.
	@JavascriptInterface
	public String getHistoryItemImageSrc(int index)
	{
		HistoryStore store = HistoryStore.getInstance();
		DocumentItem item = store.sessions.get(index);
		if (item == null || !item.selected)
		{
			HistoryStore m_store = HistoryStore.getInstance();
			File dir = AppConfig.getCacheDir(context);
			return "file://" + (dir != null ? dir.getAbsolutePath() + "/web/history/empty_entry_image.jpg" : "");
		}
		return "file://" + item.path;
	}
	
	// Method exposed to JavaScript.	
	@JavascriptInterface
	public String getHistoryItemTargetUrl(int index)
	{
		HistoryStore store = HistoryStore.getInstance();
		DocumentItem item = store.sessions.get(index);
		if (item == null || !item.selected) return "";
		return item.name;
	}
	
	// Method exposed to JavaScript.	
	@JavascriptInterface
	public String getHistoryItemDisplay(int index)
	{
		HistoryStore store = HistoryStore.getInstance();
		DocumentItem item = store.sessions.get(index);
		if (item == null || !item.selected) return "none";
		return "inline";
	}
	
	// Method exposed to JavaScript.	
	@JavascriptInterface
	public void removeWebHistoryItem(final int index)
	{
							
		// Building the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
			
		// Setting ok and cancel buttons.
		builder.setPositiveButton(ResourceIds.StringIds.LABEL_YES, new DialogInterface.OnClickListener()
		{		
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				
				//  Remove the item at given index by shifting the following items down, then save the history.
				HistoryStore store = HistoryStore.getInstance();
				int position = index;
				synchronized (store.sessions) {
					for (; position < 4; position++) {
						store.sessions.put(position, store.sessions.get(position + 1));
					}
					AssetFiles assets = new AssetFiles();
					String historyPath = HistoryStore.getHistoryJsonPath(context);
					SnapshotJsonWriter converter = new SnapshotJsonWriter();
					assets.writeFile(historyPath, converter.toJson(store.sessions));
				}
				
				// Dismiss confirmation dialog.
				dialog.dismiss();
				
				// Refresh web history.			
				if (webView != null) {
					webView.post(new Runnable()
					{
						@Override 
						public void run()
						{
							HistoryStore hstore = HistoryStore.getInstance();
							if (hstore.hasPendingSession()){
								if (webView != null) webView.reload();
							}
							else {
								if (webView != null) webView.loadData("  ", "text/plain; charset=UTF-8", null);
							}	
						}
					});	
				}
				
			}			
		});
			
		// Defining actions for the <cancel> button.
		builder.setNegativeButton(ResourceIds.StringIds.LABEL_NO, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
			
		// Set dialog title.
		builder.setTitle(ResourceIds.StringIds.LABEL_CONFIRMATION);
		
		// Set dialog message asking to confirm the deletion.
		builder.setMessage(ResourceIds.StringIds.LABEL_DELETE_WEB_HISTORY);
			
		// Display the dialog.
		AlertDialog dialog = builder.create();	
		dialog.show();	
		 
	}
	
	// Method called when a new 'picture' is available.
	@Override
	public void onNewPicture(WebView view, Picture picture) 
	{
		
		String url = view.getUrl();
		if (url != null && errorCode == 0 && !url.equalsIgnoreCase(failedUrl) && picture != null){			
			if (url.startsWith("http")){
				snapshotAttempts++;
				if (snapshotAttempts < 8){
					// Initial delay.
					scheduleSnapshot(url, 0, 1);
				}
				else if (snapshotAttempts >= 16){
					if (snapshotAttempts > 32){
						// Reset attempt count.
						snapshotAttempts = 0;
					}
				}
			}
		}
		
		// Notify the listener. 
		if (pageListener != null) {
			pageListener.onFinish();
		}
		
	}
	
	private Runnable pendingSnapshot = null;
	
	// Method to schedule the snapshot after the given number of 1600 ms delay steps.
	private synchronized void scheduleSnapshot(final String url, final int retryCount, int seconds){
		
		// Check pending snapshot.
		if (pendingSnapshot != null){
			// Attempt to remove previously scheduled snapshot.			
			try {
				webView.getHandler().removeCallbacks(pendingSnapshot);
			}
			catch (NullPointerException e) {
				// No web view or no handler is attached to the WebView.
			}
		}
		
		// Create new snapshot task.
		pendingSnapshot = new Runnable() {
			public void run() {

				if (webView == null) return;
				
				Picture picture = webView.capturePicture();
				if (url.equalsIgnoreCase(webView.getUrl())){
					if (picture != null && picture.getHeight() > 0 && picture.getWidth() > 0){
						
						// Prepare page preview data.
						HashMap<String, String> map = new HashMap<String, String>();
			            map.put("title", webView.getTitle());
			            map.put("url", webView.getUrl());
			            map.put("isValid", Boolean.TRUE.toString());
			            
			             // Add the size of the render snapshot.
			            map.put("snapshot_width", String.valueOf(webView.getWidth() / 2));
			            map.put("snapshot_height", String.valueOf(webView.getHeight() / 2));
			            
			            // Create the page preview from the captured picture.
			            PagePreview preview = new PagePreview(picture, map);

					    // Save the snapshot to the web history in a background task.
					    HistoryStore store = HistoryStore.getInstance();
					    String taskName = HistorySaveTask.class.getName();
					    if (store.canStart(taskName)){
						    HistorySaveTask task = new HistorySaveTask(context, store, taskName);
			            
					    	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, preview);
					    
						    store.tasks.put(taskName, task);
					    }
			            
					    savedSnapshots++;
					}
					else {					
						if (retryCount <= 4) scheduleSnapshot(url, retryCount + 1, 2);
					}
				}	
			}
		};
		
		// Attach the delayed runnable to web view handler.
		webView.postDelayed(pendingSnapshot, seconds * 1600);
	}
	 
	// Method exposed to JavaScript.	
	@JavascriptInterface
	public void editBookmark(String title, String url)
	{
		// Forward the bookmark edit to the callback.
		if (bookmarkStore != null){
			bookmarkStore.onResult(url, title);
		}
	}
	
	@JavascriptInterface
	public String getBookmarkJson()
	{
		AssetFiles assets = new AssetFiles();
		BookmarkStore bookmarks = BookmarkStore.getInstance();
		return assets.readText(bookmarks.getJsonFilePath(context));
	}
	
}
