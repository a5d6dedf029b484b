/*
 * Holds the rendering steps shared by native ad cards built on AdContainerView. A subclass builds
 * its views in initViews and adds the clickable ones to childViews. showAd renders only when
 * applyLayout returns true. Rendering attaches the built ad view, chooses and shows the media,
 * then wires the clicks and marks the slot shown. adSlot may be null, and every report to it is
 * skipped in that case.
 */
package app.widget.popup.overlay.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.view.banner.card.VideoAdSlot;
import ad.view.banner.card.VideoAdView;
import ads.bridge.host.model.AdActionHandler;
import ads.bridge.host.model.AdInfo;
import app.cache.image.ImageCache;

/**
 * What the native ad cards share: a card builds its views (initViews), lays itself out (applyLayout),
 * then gets its ad view, its media and its data; its child views are where the ad is clicked.
 */
public abstract class BaseAdView extends AdContainerView {
    public BaseAdView(Context context, VideoAdSlot adSlot) {
        super(context, adSlot);
    }

    public abstract void initViews();

    @Override
    public void initView() {
        initViews();
    }

    public void showAd(AdActionHandler controller) {
        // A card whose layout fails is never rendered or marked shown.
        if (applyLayout()) {
            renderAd(controller);
        }
    }

    @Override
    public void renderAd(AdActionHandler controller) {
        loaded = true;
        if (renderer != null) {
            bindRenderer(renderer.build());
        }
        // Media comes before bindAdData, which wires only the views already in childViews. A view
        // added afterwards gets no click listener.
        setAdResources(controller);
        bindAdData(controller, getStyleName());
    }

    @Override
    public void bindRenderer(VideoAdView adView) {
        addAdView(adView);
    }

    public void addAdView(View adView) {
        // addView throws when a view already has a parent, so an ad view that is already attached
        // is left where it is.
        if (adView.getParent() == null) {
            addView(adView);
        }
    }

    /** The ad's media: the ad service's own view, its image, or the image fetched from its URL. */
    @Override
    public void setAdResources(AdActionHandler controller) {
        if (currentModel == null) {
            return;
        }
        // Order of preference: the model's content view, then its background bitmap, then the
        // slot's image URL. With none of the three, nothing is shown.
        if (currentModel.getContentView() != null) {
            setMediaViewParams(currentModel.getContentView());
        } else if (currentModel.getBackground() != null) {
            setImageViewParams(currentModel.getBackground());
        } else if (!TextUtils.isEmpty(getImageUrl())) {
            loadImage(getImageUrl(), new ImageCache.ImageLoadCallback() {
                @Override
                public void onPathLoaded(String url, String message) {
                    // The loader's onPathLoaded answer is reported to the slot as an "image"
                    // error, with the URL and the message.
                    if (adSlot != null) {
                        adSlot.reportError("image", url, "", message);
                    }
                }

                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    // The bitmap is shown only while the card still has a slot.
                    if (adSlot != null) {
                        setImageViewParams(bitmap);
                    }
                }
            });
        }
    }

    /** The ad is on screen: its child views report clicks to the ad and its controller. */
    @Override
    public void bindAdData(AdActionHandler controller, String style) {
        for (View view : childViews) {
            // Each click first marks the slot clicked, then passes the clicked view and the style
            // captured at binding to the controller. Calling this method again replaces the
            // listeners.
            view.setOnClickListener(clicked -> {
                if (adSlot != null) {
                    adSlot.markClicked();
                }
                controller.handleClick(clicked, style);
            });
        }
        if (adSlot != null) {
            // The slot is marked shown once per call, after the listeners are in place.
            adSlot.markShown();
        }
    }

    /** Puts the ad mark in the card's logo corner. */
    public void setGGLogo(LinearLayout logo) {
        TextView mark = new TextView(getContext());
        mark.setText("Ad");
        mark.setTextColor(Color.WHITE);
        // White text on black at alpha 128 of 255, about half transparent.
        mark.setBackgroundColor(Color.argb(128, 0, 0, 0));
        logo.addView(mark);
    }

    public String getImageUrl() {
        // Without a slot this is null, which setAdResources treats like an empty URL.
        return adSlot == null ? null : adSlot.fetch("imageUrl");
    }

    public void loadImage(String url, ImageCache.ImageLoadCallback callback) {
        ImageCache.getDefault().loadImage(getContext(), url, callback);
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the view and crops whatever overflows, keeping the aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /** The call to action is a place the ad is clicked. */
    public void setDownloadListener(TextView action) {
        // Must run before bindAdData for the button to receive clicks.
        childViews.add(action);
    }

    /** How long the close control waits, in milliseconds. */
    public int getDelay(AdInfo adInfo) {
        String delay = adInfo.fetch("closeDelay");
        // A missing value means no wait. "3000" gives 3000, and text that isn't a whole number
        // throws NumberFormatException.
        return delay == null ? 0 : Integer.parseInt(delay);
    }

    public void release() {
        dismiss(1);
    }
}
