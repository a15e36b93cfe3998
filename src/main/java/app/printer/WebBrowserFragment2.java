/*
 * Runs an in-app web browser inside a fragment: an address bar with clear, refresh and bookmark
 * buttons drives a WebView, and the options menu offers back, forward, a bookmarks page and
 * printing. The WebViewTracker built in onViewCreated is registered as the page's client, its
 * picture listener and its JavaScript interface, and it is given this fragment as its callbacks.
 * onMessage, onPageLoaded and onFinish keep the toolbar and the menuFlags bits in step, so Print
 * is enabled only once both bits are set after the last reset. Printing captures the page as a
 * Picture and hands it to a PictureExportTask, and onDocumentSaved passes a saved document's file
 * to the host activity's DeepLinkHandler. Bookmarks are added, renamed and removed through the
 * shared BookmarkStore singleton.
 */
package app.printer;

import android.annotation.SuppressLint;

import common.UrlUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The host activity must implement DeepLinkHandler, which onAttach checks. The callbacks
 * overridden below come from the three implemented interfaces and receive page, task and
 * bookmark-list events.
 */
public class WebBrowserFragment2 extends BaseWebViewFragment implements ArgumentsConsumer, PrintCallback, ResultCallback3 {

    /**
     * Spinner shown while task id 33025 runs. It is created in onTaskStarted and kept here so
     * onTaskStatusChanged can dismiss it. It is null until the first such start.
     */
    private ProgressDialog progressDialog;

    /**
     * Host activity cast in onAttach; onDocumentSaved sends it the file URI of a saved print
     * document.
     */
    private DeepLinkHandler printDelegate;

    // bit 0x01: page loaded, bit 0x10: picture ready
    private int menuFlags;

    /**
     * Last favicon received by the chrome client, paired with the URL it arrived for.
     */
    private Bitmap lastFavicon;
    /**
     * The bookmark button uses the cached icon only while the current URL still equals this value;
     * otherwise it asks the WebView for its favicon.
     */
    private String lastPageUrl;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast with IllegalStateException when the host does not implement DeepLinkHandler,
        // so printDelegate is non-null for every later use.
        if (activity instanceof DeepLinkHandler) {
            printDelegate = (DeepLinkHandler)activity;
        } else {
            throw new IllegalStateException(activity.getString(R.string.label_error_message_activity_does_not_implemnt_delegate));
        }

        // Opens the icon database in the app-private "icons" directory, where the WebView keeps
        // site icons. ADJUST_PAN pans the window instead of resizing it while the keyboard is up,
        // and onDetach switches back to ADJUST_RESIZE.
        WebIconDatabase.getInstance().open(getActivity().getDir("icons", 0).getPath());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface" })
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Activity activity = getActivity();
        // One tracker serves as the JavaScript bridge (a global named android in pages), the
        // picture listener and the WebViewClient. This fragment is passed for both callback
        // arguments.
        final WebViewTracker tracker = new WebViewTracker(activity, this, this);
        WebView wv = webView;
        if (wv != null) {
            wv.getSettings().setJavaScriptEnabled(true);
            wv.addJavascriptInterface(tracker, "android");
            wv.setPictureListener(tracker);
            wv.setWebViewClient(tracker);

            // With a pending history session, the history page is loaded from a file in app
            // storage. The bundled asset "historyv2.html" is copied there only if the file is
            // absent. The page loads only if the file exists afterwards, so a failed copy just
            // skips the load.
            if (HistoryStore.getInstance().hasPendingSession()) {
                HistoryStore.getInstance();
                String filePath = HistoryStore.getHistoryHtmlPath(activity);
                File file = new File(filePath);
                if (!file.exists()) {
                    AssetFiles.copyAsset(activity, "historyv2.html", filePath);
                }
                if (new File(filePath).exists()) {
                    wv.loadUrl("file:///" + filePath);
                }
            }

            // Records each received icon together with the page URL current at that moment, so the
            // bookmark button can pair them later.
            wv.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedIcon(final WebView view, Bitmap icon) {
                    super.onReceivedIcon(view, icon);
                    lastFavicon = icon;
                    lastPageUrl = view.getUrl();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cancel, refresh and bookmark images are null-checked where they are wired; the
        // address field is used directly.
        View view = getView();
        if (view != null) {
            final ImageView cancelImage = (ImageView) view.findViewById(R.id.fragment_web_browser_cancel_image_view);
            final ImageView refreshImage = (ImageView) view.findViewById(R.id.fragment_web_browser_refresh_imageView);
            final ImageView bookmarkImage = (ImageView) view.findViewById(R.id.fragment_web_browser_bookmark_image_view);
            final EditText addressEdit = (EditText) view.findViewById(R.id.fragment_web_browser_address_editText);

            if (cancelImage != null) {
                cancelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clear button only empties the field; it loads nothing.
                        addressEdit.setText("");
                    }
                });
            }

            if (refreshImage != null) {
                refreshImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView != null) {
                            // Refresh posts the base class's Updater to the WebView's queue. It
                            // also makes the WebView visible, since it may have been hidden when
                            // no start page was given. Then it leaves edit mode: keyboard hidden,
                            // cursor off, clear button hidden, and focus moved to the refresh icon
                            // so the address field loses it.
                            webView.post(new BaseWebViewFragment.Updater());
                        }
                        if (webView != null) {
                            webView.setVisibility(View.VISIBLE);
                        }
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(addressEdit.getWindowToken(), 0);
                        addressEdit.setCursorVisible(false);
                        if (cancelImage != null) {
                            cancelImage.setVisibility(View.INVISIBLE);
                        }
                        refreshImage.requestFocus();
                    }
                });
            }

            if (bookmarkImage != null) {
                bookmarkImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL and title are captured when the button is pressed. With no
                        // WebView both fall back to "".
                        final String url = webView != null ? webView.getUrl() : "";
                        final String title = webView != null ? webView.getTitle() : "";
                        // The icon cached by the chrome client wins when it belongs to this URL;
                        // otherwise the WebView's own favicon is used, or null without a WebView.
                        final Bitmap favIcon = url.equals(lastPageUrl) ? lastFavicon : webView != null ? webView.getFavicon() : null;
                        // onMessage selects the button when the current page is already
                        // bookmarked, so pressing it offers removal instead of adding.
                        if (bookmarkImage.isSelected()) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.LABEL_CONFIRMATION)
                                    .setMessage(R.string.LABEL_DELETE_WEB_BOOKMARK)
                                    .setNegativeButton(R.string.LABEL_NO, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton(R.string.LABEL_YES, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            bookmarkImage.setSelected(false);
                                            // Removal uses the normalized URL of the page shown
                                            // when Yes is pressed, the same key form that
                                            // addBookmark stores. The menu is then invalidated so
                                            // the bookmark menu item re-checks whether any
                                            // bookmarks remain.
                                            String bkey = UrlUtils.normalize(webView != null ? webView.getUrl() : "");
                                            BookmarkStore.getInstance().removeBookmark(getActivity(), bkey);
                                            Activity activity = getActivity();
                                            if (activity != null) {
                                                activity.invalidateOptionsMenu();
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .create().show();
                        } else {
                            // Adding shows the URL and an editable title prefilled from the page.
                            // The URL and icon captured at click time are what get saved.
                            Activity activity = getActivity();
                            if (activity != null) {
                                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View header = inflater.inflate(R.layout.module_web_bookmark, null);
                                TextView urlText = (TextView) header.findViewById(R.id.dialog_web_bookmark_url_text);
                                if (urlText != null) {
                                    urlText.setText(url);
                                }
                                final EditText text = (EditText) header.findViewById(R.id.dialog_web_bookmark_title_edit);
                                if (text != null) {
                                    text.setText(title);
                                }

                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setView(header);
                                builder.setTitle(R.string.TITLE_BOOKMARK);
                                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.setPositiveButton(R.string.TITLE_ADDBOOKMARK, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Saving needs the title field from the layout; if it is
                                        // absent, nothing is saved and the button stays
                                        // unselected.
                                        if (text != null) {
                                            addBookmark(url, text.getText().toString(), favIcon);
                                            bookmarkImage.setSelected(true);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    }
                });
            }

            addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the IME "Go" action loads a page; other actions return false and are
                    // left to the keyboard.
                    if (v != null && v.getText() != null && actionId == EditorInfo.IME_ACTION_GO) {
                        String address = v.getText().toString();
                        String lowerCase = address.toLowerCase(Locale.US);
                        if (!lowerCase.startsWith("http://") && !lowerCase.startsWith("https://")) {
                            String url = "http://" + address;
                            if (webView != null) {
                                webView.loadUrl(url);
                            }
                        } else {
                            if (webView != null) {
                                webView.loadUrl(address);
                            }
                        }
                        // After loading, the same leave-edit-mode steps as the refresh button run,
                        // and returning true consumes the action.
                        if (webView != null) {
                            webView.setVisibility(View.VISIBLE);
                        }
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        v.setCursorVisible(false);
                        if (cancelImage != null) {
                            cancelImage.setVisibility(View.INVISIBLE);
                        }
                        refreshImage.requestFocus();
                        return true;
                    }
                    return false;
                }
            });

            addressEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus hides the clear button. The bookmark button hidden on touch is
                    // shown again only by onMessage when a web URL arrives.
                    if (cancelImage != null && !hasFocus) {
                        cancelImage.setVisibility(View.INVISIBLE);
                    }
                }
            });

            addressEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((EditText) v).setCursorVisible(true);
                    // performClick on release keeps click semantics for the touch listener.
                    // Returning false lets the EditText still handle the touch itself, for focus
                    // and cursor placement.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    // While editing, the clear button takes the bookmark button's place.
                    if (cancelImage != null) {
                        cancelImage.setVisibility(View.VISIBLE);
                    }
                    if (bookmarkImage != null) {
                        bookmarkImage.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
            });
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            String filePath = arguments.getString("arg_data_path");
            if (filePath != null && !filePath.isEmpty()) {
                filePath = "file:///" + filePath;
                if (webView != null) {
                    webView.loadUrl(filePath);
                }
            }

            Uri url = arguments.getParcelable("arg_url_path");
            if (url != null) {
                filePath = url.toString();
                if (webView != null) {
                    webView.loadUrl(filePath);
                }
            }
        } else if (savedInstanceState != null && savedInstanceState.getString("arg_data_path") != null) {
            // Saved state is consulted only when there are no arguments, and its path is loaded as
            // given, with no file prefix.
            String path = savedInstanceState.getString("arg_data_path");
            if (webView != null) {
                webView.loadUrl(path);
            }
        } else {
            // With nothing to show, the WebView stays hidden until refresh or an address entry
            // makes it visible.
            if (webView != null) {
                webView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds a bookmark record keyed by the normalized URL and saves it on a background task.
     */
    private void addBookmark(String url, String title, Bitmap icon) {
        HashMap<String, String> attributes = new HashMap<>();
        String bkey = UrlUtils.normalize(url);
        String hint;
        // A favicon is stored as Base64 PNG text without line breaks under "hint"; without an icon
        // the hint is "".
        if (icon != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
            hint = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
        } else {
            hint = "";
        }
        attributes.put("title", title);
        attributes.put("url", bkey);
        attributes.put("isValid", Boolean.TRUE.toString());
        attributes.put("localPath", "");
        attributes.put("hint", hint);
        // The preview is built with a null Picture; the attribute map carries the bookmark record.
        PagePreview preview = new PagePreview(null, attributes);
        BookmarkStore store = BookmarkStore.getInstance();
        Activity activity = getActivity();
        String key = BookmarkSaveTask.class.getName();
        // The task class name is the key. When the store's canStart refuses it, this call saves
        // nothing. A started task is registered in store.tasks under the same key after it has
        // been launched on the thread pool.
        if (store.canStart(key)) {
            BookmarkSaveTask task = new BookmarkSaveTask(activity, store, this, key);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, preview);
            store.tasks.put(key, task);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Print is enabled only when menuFlags is exactly 17, i.e. 0x01 | 0x10: the page has
        // loaded and the picture is ready since the last reset in onMessage.
        MenuItem printMenuItem = menu.findItem(R.id.action_generic_print);
        if (printMenuItem != null) {
            printMenuItem.setEnabled(menuFlags == 17);
        }

        // Forward needs at least one later history entry whose URL is non-null and does not start
        // with "file", and the WebView must be able to go forward. For example, entries [web page
        // (current), file bookmarks page] leave Forward disabled.
        MenuItem forwardMenuItem = menu.findItem(R.id.action_generic_forward);
        if (forwardMenuItem != null) {
            boolean startFwd = false;
            if (webView != null) {
                WebBackForwardList fwdHistory = webView.copyBackForwardList();
                int startIdx = fwdHistory.getCurrentIndex();
                int endIdx = fwdHistory.getSize();
                boolean allFile = true;
                for (int i = startIdx + 1; i < endIdx; i++) {
                    WebHistoryItem item = fwdHistory.getItemAtIndex(i);
                    String url = item.getUrl();
                    if (url != null && !url.startsWith("file")) {
                        allFile = false;
                        break;
                    }
                }
                if (!allFile) {
                    startFwd = webView.canGoForward();
                }
            }
            forwardMenuItem.setEnabled(startFwd);
        }

        // Back uses the same test, scanning from the entry just before the current one down to
        // index 0. At index 0 the loop does not run, so Back stays disabled.
        MenuItem backMenuItem = menu.findItem(R.id.action_generic_back);
        if (backMenuItem != null) {
            boolean startBack = false;
            if (webView != null) {
                WebBackForwardList backHistory = webView.copyBackForwardList();
                int startIdx = backHistory.getCurrentIndex() - 1;
                boolean allFile = true;
                for (int i = startIdx; i >= 0; i--) {
                    WebHistoryItem item = backHistory.getItemAtIndex(i);
                    String url = item.getUrl();
                    if (url != null && !url.startsWith("file")) {
                        allFile = false;
                        break;
                    }
                }
                if (!allFile) {
                    startBack = webView.canGoBack();
                }
            }
            backMenuItem.setEnabled(startBack);
        }

        MenuItem bookmarkMenuItem = menu.findItem(R.id.action_generic_bookmark);
        if (bookmarkMenuItem != null) {
            // The bookmarks page is offered only when at least one bookmark is stored. Removals
            // here invalidate the menu so this is re-evaluated.
            bookmarkMenuItem.setEnabled(!BookmarkStore.getInstance().bookmarks.isEmpty());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_generic_print) {
            // Print chosen outside the ready state is still consumed by returning true, but does
            // nothing.
            if (menuFlags == 17) {
                Activity activity = getActivity();
                String language = getString(R.string.USER_LANG);
                // The media size comes from a lookup keyed by the UI language string; a
                // non-positive id falls back to "1".
                int mediaSizeId = PrinterMediaUtils.findDefaultMediaId(activity, language);

                HashMap<String, String> attributes = new HashMap<>();
                attributes.put("key_job_source", JobSource.Web.name());
                // The job attributes hold the source, the URL, a title derived from the URL and
                // the WebView's on-screen size. Without a WebView the URL is "" and both sizes are
                // 0.
                attributes.put("key_web_url", webView != null ? webView.getUrl() : "");
                attributes.put("key_job_title", UrlUtils.getTitle(webView != null ? webView.getUrl() : ""));
                attributes.put("key_webview_width", String.valueOf(webView != null ? webView.getWidth() : 0));
                attributes.put("key_webview_height", String.valueOf(webView != null ? webView.getHeight() : 0));

                if (mediaSizeId > 0) {
                    attributes.put("key_print_option_media_size", String.valueOf(mediaSizeId));
                } else {
                    attributes.put("key_print_option_media_size", "1");
                }
                // The whole page is captured as a Picture; with no WebView, a null Picture is
                // passed on.
                Picture picture = webView != null ? webView.capturePicture() : null;
                PagePreview pagePreview = new PagePreview(picture, attributes);
                // The launcher singleton is created lazily, here and in the progress dialog's
                // cancel handler.
                if (UploadTaskLauncher.instance == null) {
                    UploadTaskLauncher.instance = new UploadTaskLauncher();
                }
                UploadTaskLauncher uploadTaskLauncher = UploadTaskLauncher.instance;
                String key = PictureExportTask.class.getName();
                // As with bookmarks, the class-name key gates the start, and the task is
                // registered under that key after it has been launched.
                if (uploadTaskLauncher.canStart(key)) {
                    PictureExportTask task = new PictureExportTask(activity, uploadTaskLauncher, this, key);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pagePreview);
                    uploadTaskLauncher.tasks.put(key, task);
                }
            }
            return true;
        } else if (itemId == R.id.action_generic_forward) {
            if (webView != null && webView.canGoForward()) {
                webView.goForward();
            }
            return true;
        } else if (itemId == R.id.action_generic_back) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        } else if (itemId == R.id.action_generic_bookmark) {
            BookmarkStore store = BookmarkStore.getInstance();
            String filePath = store.getHtmlFilePath(getActivity());
            filePath = "file:///" + filePath;
            if (webView != null) {
                webView.loadUrl(filePath);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final int getLayoutId() {
        return R.id.module_entry_web;
    }

    @Override
    public void onTaskStarted(int taskId, int taskType, String message) {
        // A cancelable spinner is shown only for task id 33025, and cancelling it resets the
        // upload launcher.
        if (taskId == 33025) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(getActivity().getString(R.string.PON_MESSAGE_7));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (UploadTaskLauncher.instance == null) {
                        UploadTaskLauncher.instance = new UploadTaskLauncher();
                    }
                    UploadTaskLauncher.instance.reset();
                }
            });
            dialog.show();
            progressDialog = dialog;
        }
    }

    @Override
    public void onTaskStatusChanged(int taskId, int taskType, String message) {
        // Status type 34571 only refreshes the options menu, and type 33025 dismisses the spinner
        // if one was shown. Other types are ignored.
        if (taskType == 34571) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        } else if (taskType == 33025) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onDocumentSaved(Map<String, String> attributes) {
        // Sends the saved document to the host's DeepLinkHandler as a file URI, with job info
        // rebuilt from the current page's URL. A missing or empty path does nothing.
        String documentPath = attributes.get("key_document_path");
        String url = webView != null ? webView.getUrl() : "";
        String title = UrlUtils.getTitle(url);

        HashMap<String, String> info = new HashMap<>();
        info.put("key_job_source", JobSource.Web.name());
        info.put("key_job_title", title);
        info.put("key_web_url", url);

        if (documentPath != null && !documentPath.isEmpty()) {
            Uri uri = Uri.fromFile(new File(documentPath));
            printDelegate.handleUri(uri, info);
        }
    }

    @Override
    public void onMessage(String message) {
        // Clearing both bits disables Print until onPageLoaded and onFinish have each run again;
        // invalidating the menu makes the change visible at once.
        menuFlags = 0;
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        View view = getView();
        if (view != null) {
            EditText textView = (EditText) view.findViewById(R.id.fragment_web_browser_address_editText);

            boolean validUrl = false;
            // A message starting with "http" in any case is shown as is. One containing the
            // bookmark page's file path shows the bookmarks title, and anything else clears the
            // field. A null message leaves the text unchanged.
            if (message != null) {
                String hostUrl = message.toLowerCase(Locale.CANADA);
                if (hostUrl.startsWith("http")) {
                    textView.setText(message);
                    validUrl = true;
                } else {
                    if (message.contains(BookmarkStore.getInstance().getHtmlFilePath(getActivity()))) {
                        textView.setText(R.string.TITLE_BOOKMARKS);
                    } else {
                        textView.setText("");
                    }
                }
            }

            // For web URLs the bookmark button is shown, and selected if the normalized URL is
            // already a key in the store. It is disabled here in every case and re-enabled by
            // onPageLoaded.
            ImageView bookmarkImage = (ImageView) view.findViewById(R.id.fragment_web_browser_bookmark_image_view);
            if (bookmarkImage != null) {
                if (validUrl) {
                    String bkey = UrlUtils.normalize(message);
                    bookmarkImage.setSelected(BookmarkStore.getInstance().bookmarks.keySet().contains(bkey));
                    bookmarkImage.setVisibility(View.VISIBLE);
                } else {
                    bookmarkImage.setVisibility(View.INVISIBLE);
                }
                bookmarkImage.setEnabled(false);
            }

            // The progress bar replaces the refresh icon until onPageLoaded swaps them back.
            View progressBar = view.findViewById(R.id.fragment_web_browser_progressbar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            View refreshImage = view.findViewById(R.id.fragment_web_browser_refresh_imageView);
            if (refreshImage != null) {
                refreshImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPageLoaded() {
        // Sets the page-loaded bit; if 0x10 is already set, the flags become 17 and the menu
        // rebuild enables Print.
        menuFlags |= 1;
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        View view = getView();
        if (view != null) {
            View progressBar = view.findViewById(R.id.fragment_web_browser_progressbar);
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            View refreshImage = view.findViewById(R.id.fragment_web_browser_refresh_imageView);
            if (refreshImage != null) {
                refreshImage.setVisibility(View.VISIBLE);
            }
            ImageView bookmarkImage = (ImageView) view.findViewById(R.id.fragment_web_browser_bookmark_image_view);
            if (bookmarkImage != null) {
                bookmarkImage.setEnabled(true);
            }
        }
    }

    @Override
    public void onResult(final String url, final String name) {
        // The edit dialog appears only while a file: page, such as the bookmark list, is showing.
        // Here url is used as the bookmark's key in the store and name prefills the title.
        final Activity activity = getActivity();
        if (activity != null && isLocalPage()) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View header = inflater.inflate(R.layout.module_web_bookmark, null);
            TextView urlText = (TextView) header.findViewById(R.id.dialog_web_bookmark_url_text);
            if (urlText != null) {
                urlText.setText(url);
            }
            final EditText text = (EditText) header.findViewById(R.id.dialog_web_bookmark_title_edit);
            if (text != null) {
                text.setText(name);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(header);
            builder.setTitle(R.string.TITLE_BOOKMARK);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            // Renaming replaces the stored DocumentEntry with a copy that has the new title, then
            // rewrites the whole map as JSON to the store's file. Both steps run under the map's
            // lock. An unknown key changes nothing, and the Updater is posted either way.
            builder.setNeutralButton(R.string.TITLE_EDITBOOKMARK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (text != null) {
                        String title = text.getText().toString();
                        BookmarkStore store = BookmarkStore.getInstance();
                        Activity current = getActivity();
                        // Replace the entry with a renamed copy and persist the whole list
                        synchronized (store.bookmarks) {
                            DocumentEntry bookmark = store.bookmarks.get(url);
                            if (bookmark != null) {
                                DocumentEntry renamed = new DocumentEntry(bookmark, title);
                                store.bookmarks.put(url, renamed);
                                String path = BookmarkStore.getJsonFilePath((Context) current);
                                AssetFiles.writeFile(path, CacheJsonWriter.toJson(store.bookmarks));
                            }
                        }
                        if (webView != null) {
                            webView.post(new Updater());
                        }
                    }
                    dialog.dismiss();
                }
            });
            // Deletion removes the entry by the given key as is, without normalizing it. It then
            // invalidates the menu so the bookmarks item is disabled once none remain.
            builder.setPositiveButton(R.string.LABEL_DELETE, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    BookmarkStore store = BookmarkStore.getInstance();
                    store.removeBookmark(getActivity(), url);
                    if (webView != null) {
                        webView.post(new Updater());
                    }
                    activity.invalidateOptionsMenu();
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * True only for a URL beginning with "file:" in any case; no WebView or a null URL gives
     * false.
     */
    private boolean isLocalPage() {
        String current = webView != null ? webView.getUrl() : null;
        return current != null && current.toLowerCase(Locale.US).startsWith("file:");
    }

    @Override
    public void onFinish() {
        // Sets the picture-ready bit; together with the loaded bit 0x01 this gives 17, which
        // enables Print.
        menuFlags |= 0x10;
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onDetach() {
        // Restores the resize mode that onAttach changed to ADJUST_PAN.
        super.onDetach();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
