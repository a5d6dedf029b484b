/*
 * Tests SdkWebView's back-key handling by calling directly the OnKeyListener it installed on its
 * WebView. A back press first reloads the previous URL loaded through SdkWebView, then falls back
 * to the WebView's own history, and returns false when neither has anything to go back to. With
 * back history turned off, the press is handed to the page as a JavaScript event instead.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The back key of the SDK's web view goes back in its history. */
@RunWith(RobolectricTestRunner.class)
public class WebViewBackKeyListenerTest {

    /** The key listener that the SdkWebView put on its WebView (Robolectric's WebView hands no keys to it). */
    private static boolean back(WebView webView, int action) {
        // Reads the listener from View's private mListenerInfo by reflection, so this depends on
        // the framework's field names.
        View.OnKeyListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        return listener.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesThroughTheLoadedPagesThenTheWebViewHistory() {
        SdkWebView view = new SdkWebView(RuntimeEnvironment.getApplication());
        ShadowWebView web = shadowOf(view.getWebView());
        view.loadUrl("https://127.0.0.1/a");
        view.loadUrl("https://127.0.0.1/b");

        // Only key-down acts; an up event returns false and loads nothing.
        assertFalse(back(view.getWebView(), KeyEvent.ACTION_UP));
        assertTrue(back(view.getWebView(), KeyEvent.ACTION_DOWN));
        assertEquals("https://127.0.0.1/a", web.getLastLoadedUrl());

        // Once the press has gone back to the first loaded URL, the next press falls through to
        // WebView.goBack when it can go back.
        web.setCanGoBack(true);
        assertTrue(back(view.getWebView(), KeyEvent.ACTION_DOWN));
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        assertFalse(back(view.getWebView(), KeyEvent.ACTION_DOWN));
    }

    @Test
    public void aPageThatHandlesBackGetsTheBackEvent() {
        SdkWebView view = new SdkWebView(RuntimeEnvironment.getApplication());
        view.loadUrl("https://127.0.0.1/a");
        view.loadUrl("https://127.0.0.1/b");
        view.setBackHistoryEnabled(false);

        assertTrue(back(view.getWebView(), KeyEvent.ACTION_DOWN));
        assertTrue(shadowOf(view.getWebView()).getLastEvaluatedJavascript().startsWith("window.dispatchEvent"));
        // The page stays on the second URL; nothing was reloaded.
        assertEquals("https://127.0.0.1/b", shadowOf(view.getWebView()).getLastLoadedUrl());
    }
}
