/*
 * Handles the click that turns the feature off. It writes false to a boolean in a private
 * SharedPreferences file and unregisters the manager's sensor listener from the sensor manager
 * stored on the manager. It then closes the dialog and notifies the optional callback. It pairs
 * with EnableFloatClickListener, which stores that sensor manager on the manager and registers the
 * same listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 禁用悬浮窗对话框点击监听器
 */
public class DisableFloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.FloatDismissCallback callback;

    public DisableFloatClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.FloatDismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // If the result's flag is set, the click does nothing more here.
        if (PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        SharedPreferences.Editor editor = manager.mContext.getSharedPreferences(
                HexDecryptUtils.decrypt(new byte[]{}, 44), Context.MODE_PRIVATE).edit();
        editor.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 236), false);
        // apply() writes to disk in the background, so the click does not block, and reads in this
        // process see the new value at once.
        editor.apply();
        manager.mSensorManager.unregisterListener(manager.mFloatSensorListener);
        dialog.dismiss();
        // The callback is optional, and it runs only after the dialog is dismissed.
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
