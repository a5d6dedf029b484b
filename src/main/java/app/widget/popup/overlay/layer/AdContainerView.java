/*
 * An abstract FrameLayout base for ad popups that holds an ad model and the manager it exposes,
 * and leaves the view building and rendering to subclasses. The constructor caches the manager and
 * calls initView only when the model has one. bindController then hands off to renderAd once the
 * manager exists and the view has no parent. dismiss cancels any close animation, detaches the
 * view and its children, and only for type 1 also runs the close callback, the manager's close
 * handling, and drops the held references.
 */
package app.widget.popup.overlay.layer;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import app.cache.file.notify.UnitConverter.LayoutUtils;
import com.xiaomi.onetrack.util.Logger2;
import ads.bridge.host.model.AdActionHandler;
import ads.bridge.host.model.AdInfo;
import ad.view.banner.card.VideoAdSlot;
import ad.view.banner.card.VideoAdView;

public abstract class AdContainerView extends FrameLayout implements DialogActionListener {
    /**
     * Manager taken from the model in the constructor; bindController refuses to render while it
     * is null, and dismiss(1) clears it.
     */
    public AdInfo adSlot;
    public VideoAdSlot currentModel;
    public OnCloseListener closeListener;
    public List<VideoAdSlot> adModels;
    public List<AdInfo> adSlots;
    public VideoAdView.VideoAdViewBuilder renderer;
    public boolean loaded;
    public Bitmap backgroundBitmap;
    /**
     * Cleared by dismiss after the child views are removed.
     */
    public List<View> childViews = new ArrayList<>();
    public Animator closeAnimator;

    public AdContainerView(@NonNull Context context, VideoAdSlot adConfig) {
        this(context, null, adConfig);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, VideoAdSlot adConfig) {
        this(context, attrs, 0, adConfig);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, VideoAdSlot adConfig) {
        super(context, attrs, defStyleAttr);
        // The model is stored even when it has no manager, but then initView is skipped and adSlot
        // stays null.
        currentModel = adConfig;
        if (adConfig != null && adConfig.getManager() != null) {
            currentModel = adConfig;
            adSlot = adConfig.getManager();
            // Runs inside the superclass constructor, so a subclass's own field initializers have
            // not run yet when initView executes.
            initView();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public abstract void initView();

    @Override
    public void getAdView() {
        // Treated as a full close: dismiss with type 1.
        dismiss(1);
    }

    @Override
    public void bindController(AdActionHandler controller) {
        // 前置校验
        if (adSlot == null) {
            // With no manager there is nothing to render, so this only logs and returns.
            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[0], 214), HexDecryptUtils.decrypt(new byte[0], 209));
            return;
        }

        // 检查父容器状态
        if (getParent() != null) {
            // A view that already has a parent is not rendered again; the error is logged with
            // this instance and reported to the manager.
            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[0], 132), HexDecryptUtils.decrypt(new byte[0], 5) + this);
            adSlot.reportError(HexDecryptUtils.decrypt(new byte[0], 18), HexDecryptUtils.decrypt(new byte[0], 207), "", "");
            return;
        }
        renderAd(controller);
    }

    public void dismiss(int type) {
        try {
            // The field is nulled after cancelling, so a repeated dismiss does not cancel the same
            // animator twice.
            if (closeAnimator != null) {
                closeAnimator.cancel();
                closeAnimator = null;
            }
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[0], 46), HexDecryptUtils.decrypt(new byte[0], 63), e);
        }

        // Each stage has its own try block, so a failure while detaching still lets the close
        // handling below run.
        try {
            removeAllViews();

            LayoutUtils.removeFromParent(this);
            childViews.clear();
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[0], 29), HexDecryptUtils.decrypt(new byte[0], 135), e);
        }
        // Only the reference is dropped; the bitmap is not recycled here.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap = null;
        }

        // 处理广告关闭逻辑
        if (type == 1) {

            // 触发关闭回调
            try {
                // Reached only for type 1. Any other type stops after detaching and keeps the
                // listener, manager and model. The listener runs before the manager's state is
                // handled.
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (adSlot != null) {
                    // State -1 records three close events against the placement id instead of
                    // resetting. Either way, close() follows.
                    if (adSlot.getState() != -1) {
                        adSlot.reset();
                    } else {
                        AdInfo.trackEvent(adSlot.fetch(Base64DecryptUtils.decrypt(new byte[0], 164)), AdInfo.CloseEvent.PRIMARY, adSlot.getPlacementId());

                        AdInfo.trackEvent(adSlot.fetch(Base64DecryptUtils.decrypt(new byte[0], 246)), AdInfo.CloseEvent.SECONDARY, adSlot.getPlacementId());

                        AdInfo.trackEvent(adSlot.fetch(HexDecryptUtils.decrypt(new byte[0], 44)), AdInfo.CloseEvent.TERTIARY, adSlot.getPlacementId());
                    }
                    // 通知广告状态变更
                    adSlot.close();
                }
            } catch (Exception e) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[0], 158), HexDecryptUtils.decrypt(new byte[0], 75), e);
            }

            // 释放资源
            try {
                if (currentModel != null) {
                    currentModel.getAdView();
                    currentModel = null;
                }

                // 解除引用
                closeListener = null;
                // These references are nulled so that a second dismiss(1) skips the null-checked
                // callback and manager steps.
                renderer = null;
                adSlot = null;
            } catch (Exception e) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[0], 126), HexDecryptUtils.decrypt(new byte[0], 43), e);
            }
        }
    }


    // 以下为抽象方法，由子类实现
    public abstract void renderAd(AdActionHandler controller);

    public abstract void bindRenderer(VideoAdView adView);

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View mediaView);

    public abstract void setAdResources(AdActionHandler controller);

    public abstract String getStyleName();

    public abstract boolean applyLayout();

    /**
     * Clicks are ignored unless a subclass overrides this.
     */
    @Override
    public void onClick() {
    }

    public abstract void bindAdData(AdActionHandler controller, String type);

}
