/*
 * Relays keyboard show and hide events from AndroidBug54971Workaround to the keyboard callback
 * held by a MiFloatView, logging the reported height each time. Each method first offers the call
 * to PatchProxy and returns early when the proxy reports it supported. When no callback is set,
 * the event is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

public class KeyboardListener implements AndroidBug54971Workaround.OnKeyboardChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public KeyboardListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {

        // The int is boxed because the proxy takes arguments as an Object array, with int.class
        // describing the parameter type.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 1303, new Class[]{int.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 215) + keyboardHeight);
        if (MiFloatView.getKeyboardCallback(this.view) != null) {
            // The height is passed through unchanged, so the callback gets exactly what the
            // workaround reported.
            MiFloatView.getKeyboardCallback(this.view).onKeyboardShown(keyboardHeight);
        }
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 1304, new Class[]{int.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        // Same flow as onKeyboardShown: log, then forward only when a callback exists.
        Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 247) + keyboardHeight);
        if (MiFloatView.getKeyboardCallback(this.view) != null) {
            MiFloatView.getKeyboardCallback(this.view).onKeyboardHidden(keyboardHeight);
        }
    }

}
