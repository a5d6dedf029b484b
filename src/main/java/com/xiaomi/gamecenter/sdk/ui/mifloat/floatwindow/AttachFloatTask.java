/*
 * Re-attaches the float view to the manager's container if the container's context is still valid,
 * and sends page-view tracking events for each outcome. The view is the static
 * MiFloatManager.mFloatView, which the show and hide tasks also use. The floatManager is passed
 * only to MiFloatManager's static accessors. When the context check fails, the view is not touched
 * and only a tracking event is sent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatContextUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;

public class AttachFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public AttachFloatTask(final MiFloatManager manager) {
        this.floatManager = manager;
    }

    @Override
    public void run() {
        // If the patch redirect reports that it handled this call, the body is skipped.
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The context is checked first, so the view is never added to a container whose context
        // failed isContextValid.
        if (FloatContextUtils.isContextValid(MiFloatManager.getContainer(floatManager).getContext())) {
            // The view is detached from any current parent before addView, because an Android view
            // that already has a parent cannot be added to another one.
            FloatViewHelper.removeFromParent(MiFloatManager.mFloatView);
            // This extra event is sent only when the container's context is a NativeActivity. The
            // event below is sent in both cases.
            if (MiFloatManager.getContainer(floatManager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(
                        new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{},179))
                                .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 196)).curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 240)).build());
            }

            DataCollectFactory.getInstance().trackPV(
                    new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 130))
                            .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 26))
                            .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 43)).build());
            // No position is set here and the showing flag is not changed, unlike in
            // ShowFloatTask.
            MiFloatManager.getContainer(floatManager).addView(MiFloatManager.mFloatView);
        } else {
            DataCollectFactory.getInstance().trackPV(
                    new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 134))
                            .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 61))
                            .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 10)).build());
        }
    }
}
