/*
 * Makes a WebView the whole content view, then hands the launch intent to show, which subclasses
 * override to choose what to load.
 */
package com.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.share.launch.LaunchHelper;
import app.share.launch.ShareItem;

/**
 * The in-app web page of a share item: a WebView that loads the item's URL.
 */
public class WebViewActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // Runs after setContentView so webView is already set when show uses it.
        show(getIntent());
    }

    protected void show(Intent intent) {
        // Precondition: the intent carries a ShareItem under EXTRA_ITEM. Without it, item is null
        // here and the next line throws.
        ShareItem item = intent.getParcelableExtra(LaunchHelper.EXTRA_ITEM);
        setTitle(item.title);
        webView.loadUrl(item.url);
    }
}
