/*
 * Looks up a resource by run-time name, type and package through getIdentifier and reads it as a
 * dimension in pixels.
 */
package ad.banner.internal;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ModuleLauncher {

    // 查找尺寸资源，存在时返回其像素值，否则返回 0
    public static int getStatusBarHeight(Context context) {
        int stateBarHeight = 0;
        int resID = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 175));
        // getIdentifier returns 0 when no such resource exists, so only a positive id is read.
        if (resID > 0) {
            stateBarHeight = context.getResources().getDimensionPixelSize(resID);
        }
        return stateBarHeight;
    }

}
