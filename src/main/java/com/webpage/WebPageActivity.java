/*
 * Overrides show so the page comes from separate title and URL extras rather than from a ShareItem
 * parcel.
 */
package com.webpage;

import android.content.Intent;

import com.webview.WebViewActivity;

import app.share.launch.LaunchHelper;

/**
 * An in-app web page opened with its URL and title.
 */
public class WebPageActivity extends WebViewActivity {

    @Override
    protected void show(Intent intent) {
        setTitle(intent.getStringExtra(LaunchHelper.EXTRA_TITLE));
        webView.loadUrl(intent.getStringExtra(LaunchHelper.EXTRA_URL));
    }
}
