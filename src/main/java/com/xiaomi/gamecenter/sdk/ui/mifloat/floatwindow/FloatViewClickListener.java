/*
 * Forwards clicks on a MiFloatView to its float listener after a PatchProxy check, logging the
 * listener first. A click is dropped while the view is animating, when its status is
 * NOTHING_CAN_DO, or when no listener is set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class FloatViewClickListener implements View.OnClickListener{
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiFloatView view;

	public FloatViewClickListener(MiFloatView view){
		this.view = view;
	}

	@Override
	public void onClick(View v) {

		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}

		Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 139)+MiFloatView.getFloatListener(this.view));
		// Animation listeners such as DisableAnimationListener hold this flag true for the length
		// of their animation, so taps during it do nothing.
		if(MiFloatView.isAnimating(this.view)){
			return;
		}

		if(view.status!=MiFloatView.STATUS.NOTHING_CAN_DO && MiFloatView.getFloatListener(view)!=null){
			MiFloatView.getFloatListener(view).onClick();
		}
	}
}
