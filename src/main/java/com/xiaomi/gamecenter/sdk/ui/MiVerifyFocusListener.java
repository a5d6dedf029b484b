/*
 * Focus listener for a MiVerifyActivity that writes an error-level log entry naming the view each
 * time a view gains focus. Losing focus logs nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class MiVerifyFocusListener implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public MiVerifyFocusListener(MiVerifyActivity miVerifyActivity) {
        this.activity = miVerifyActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The patch proxy is asked first. If its result's a flag is set, the call counts as
        // handled and the logging below is skipped. The boolean is passed to it as a Byte, 1 for
        // true and 0 for false.
        if (PatchProxy.a(new Object[]{view, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).a) {
            return;
        }
        if (hasFocus) {
            Logger.e(HexDecryptUtils.decrypt(new byte[0], 187), Base64DecryptUtils.decrypt(new byte[0], 249) + view);
        }
    }

}
