/*
 * Holds a width, a height and an x, y position as plain mutable ints. toString renders them as
 * labelled fields closed by a brace. ShowFloatRunnable and ReAddViewRunnable read width and height
 * from the manager's instance.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ScreenBounds {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fields start at zero and are public with no checks. A zero width or height gives
     * zero-size layout params in ReAddViewRunnable and a zero screen size in ShowFloatRunnable's
     * placement.
     */
    public int width;
    public int height;
    public int x;
    public int y;

    @Override
    public String toString() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        return HexDecryptUtils.decrypt(new byte[]{}, 115) + width +
                Base64DecryptUtils.decrypt(new byte[]{}, 172) + height +
                HexDecryptUtils.decrypt(new byte[]{}, 224) + x +
                HexDecryptUtils.decrypt(new byte[]{}, 71) + y +
                "}";
    }
}
