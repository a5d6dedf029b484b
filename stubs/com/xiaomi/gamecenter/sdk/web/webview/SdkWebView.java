package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the channel SDK's web page view (not rebuilt): a WebView that keeps the URLs
 * it loaded, so that the back key (WebViewBackKeyListener) goes back through them, or hands
 * the back key to the page when the page handles it itself.
 */
public class SdkWebView extends FrameLayout {
    public final History history = new History();
    private final WebView webView;
    private boolean backHistoryEnabled = true;

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView);
        webView.setOnKeyListener(new WebViewBackKeyListener(this));
    }

    public static boolean isBackHistoryEnabled(SdkWebView view) {
        return view.backHistoryEnabled;
    }

    /** Off when the page handles the back key itself. */
    public void setBackHistoryEnabled(boolean enabled) {
        backHistoryEnabled = enabled;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        history.push(url);
        webView.loadUrl(url);
    }

    /** Loads a URL of the history without adding it again. */
    public void loadHistoryUrl(String url) {
        webView.loadUrl(url);
    }

    /** Tells the page that the back key was pressed. */
    public void dispatchBackEvent(String event) {
        webView.evaluateJavascript("window.dispatchEvent(new Event('" + event + "'))", null);
    }

    /** The URLs loaded, the current one last. */
    public static class History {
        private final Deque<String> urls = new ArrayDeque<>();

        void push(String url) {
            urls.push(url);
        }

        /** Leaves the current URL and returns the one before it, or null when there is none. */
        public String gobackHistory() {
            if (urls.size() < 2) {
                return null;
            }
            urls.pop();
            return urls.peek();
        }
    }
}
