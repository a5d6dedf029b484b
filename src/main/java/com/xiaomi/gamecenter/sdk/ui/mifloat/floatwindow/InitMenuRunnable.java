/*
 * Builds and shows a dialog over the manager's container. It inflates the dialog layout once and
 * reuses it, and adds a full-size mask view behind it. It wires the checkbox, cancel and confirm
 * buttons to listeners that receive this runnable; cancel and confirm also receive the mask view,
 * and confirm receives the checkbox. It then starts the dialog's frame animation and ends by
 * dropping pending messages 1000 and 1012 from the manager's handler.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class InitMenuRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public InitMenuRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        // The inflated dialog is cached on the manager, so later runs reuse it instead of
        // inflating again.
        if (MiFloatManager.getDialogView(this.manager) == null) {
            MiFloatManager.setDialogView(this.manager, LayoutInflater.from(MiFloatManager.getContext(this.manager)).inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 37)), null));
        }
        // A reused dialog may still be attached from an earlier run; detaching it first matters
        // because addView throws IllegalStateException for a child that already has a parent.
        FloatViewHelper.removeFromParent(MiFloatManager.getDialogView(this.manager));
        View maskView = new View(MiFloatManager.getContext(manager));
        // The mask fills the whole container, and its touches go to MaskTouchListener.
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 210)));
        maskView.setOnTouchListener(new MaskTouchListener(this));

        // The mask is added before the dialog, so the dialog draws above it.
        MiFloatManager.getContainer(this.manager).addView(maskView);
        MiFloatManager.getContainer(this.manager).addView(MiFloatManager.getDialogView(this.manager));
        int checkBoxId = ResourceUtils.getId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 215));
        final CheckBox checkBox = MiFloatManager.getDialogView(this.manager).findViewById(checkBoxId);
        // The checkbox is cleared on every show because the reused dialog view keeps its previous
        // checked state.
        checkBox.setChecked(false);
        checkBox.setOnClickListener(new CheckBoxClickListener(this));

        int cancelButtonId = ResourceUtils.getId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 59));
        MiFloatManager.getDialogView(this.manager).findViewById(cancelButtonId).setOnClickListener(new CancelClickListener(this, maskView));

        int confirmButtonId = ResourceUtils.getId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 250));
        MiFloatManager.getDialogView(this.manager).findViewById(confirmButtonId).setOnClickListener(new ConfirmClickListener(this, maskView, checkBox));


        ImageView animationView = MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 182)));
        // The drawable set here must be an AnimationDrawable; the cast on the next line throws
        // ClassCastException otherwise, and start begins its frames.
        animationView.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 188)));
        ((AnimationDrawable) animationView.getDrawable()).start();


        MiFloatManager.getHandler(this.manager).removeMessages(1000);
        MiFloatManager.getHandler(this.manager).removeMessages(1012);
    }
}
