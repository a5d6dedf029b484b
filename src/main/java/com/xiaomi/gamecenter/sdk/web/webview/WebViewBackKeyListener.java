package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class WebViewBackKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public WebViewBackKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    /**
     * Called when a hardware key is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     * <p>Key presses in software keyboards will generally NOT trigger this method,
     * although some may. Elsewhere in the API, the constants beginning with
     * {@code KEYCODE} are still useful for hard keys, even on a software keyboard.
     *
     * @param v       The view the key has been dispatched to.
     * @param keyCode The code for the physical key that was pressed
     * @param event   The KeyEvent object containing full information about
     *                the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Lets an installed patch handle the call if one is present
        PatchProxyResult result = PatchProxy.a(new Object[]{v, Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.a) {
            return ((Boolean) result.b).booleanValue();
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (!SdkWebView.isBackHistoryEnabled(this.webView)) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 28));
            this.webView.dispatchBackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 80));
            return true;
        }
        Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 218));
        Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 241));
        String backUrl = this.webView.history.gobackHistory();
        Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 239) + backUrl);
        if (!TextUtils.isEmpty(backUrl)) {
            this.webView.loadHistoryUrl(backUrl);
            return true;
        } else if (!this.webView.getWebView().canGoBack()) {
            return false;
        } else {
            this.webView.getWebView().goBack();
            return true;
        }
    }
}
