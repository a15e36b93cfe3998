package app.printer;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * A screen around the web view of layout fragment_web_browser; the screen's module id is
 * {@link #getLayoutId()}.
 */
public abstract class BaseWebViewFragment extends AnalyticsFragment {

    protected WebView webView;

    /**
     * Reloads the page shown.
     */
    public class Updater implements Runnable {
        @Override
        public void run() {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    public abstract int getLayoutId();

    @Override
    public int getMode() {
        return getLayoutId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.fragment_web_browser_center_webview);
    }
}
