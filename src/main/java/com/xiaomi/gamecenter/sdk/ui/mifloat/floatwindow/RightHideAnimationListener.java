/*
 * Marks a MiFloatView as RIGHT_HIDE when its hide animation starts. When the animation ends, it
 * swaps the icon's image for a drawable looked up through ResourceUtils, but only if the icon view
 * is visible, and then logs. The end callback offers the call to PatchProxy first and returns
 * early when the proxy reports it supported.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class RightHideAnimationListener implements Animation.AnimationListener{
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiFloatView view;

	public RightHideAnimationListener(MiFloatView view){
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.view.status = MiFloatView.STATUS.RIGHT_HIDE;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}

		// Only a visible icon is changed; an invisible or gone icon keeps its previous drawable.
		if(MiFloatView.getIconView(view).getVisibility() == View.VISIBLE){
			// The drawable id is resolved at runtime from a string through the view's own context.
			int id = ResourceUtils.getDrawableId(view.getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 18));
			MiFloatView.getIconView(view).setImageResource(id);
		}
		Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 147));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
