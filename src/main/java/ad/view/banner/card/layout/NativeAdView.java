/*
 * Shows a native ad card inside a BaseAdView in one of two forms: an inflated layout with title,
 * description, media area and action button, or a bare frame that wraps the model's ready-made
 * content view under an 18 dp close icon. initView reads the ad type from adSlot and builds one of
 * the two forms, then sets up listeners. Later, showAd sizes the card through applyLayout and then
 * either hands off to renderAd or builds the renderer's view and binds the data. The media area is
 * filled either from a bitmap by setImageViewParams or from a supplied view by setMediaViewParams,
 * and each first puts background layers in place through setupBackground. adBitmap is shared by
 * those methods, the image-load callback and release, which recycles it.
 */
package ad.view.banner.card.layout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ratiolayout.RatioFrameLayout;
import com.zf.jmpd.mi.R;

import ad.view.banner.card.VideoAdSlot;
import app.widget.popup.overlay.layer.BaseAdView;
import ad.view.banner.card.VideoAdView.VideoAdViewBuilder;
import ads.bridge.host.model.AdActionHandler;
import app.cache.file.notify.UnitConverter.DisplayUtils;
import app.cache.image.ImageCache;
import com.xiaomi.onetrack.util.Logger2;

public class NativeAdView extends BaseAdView {

    /**
     * Root of the card: the inflated layout for most ad types, or a plain FrameLayout for types 9,
     * 10 and 11.
     */
    public ViewGroup cardView;
    public TextView descriptionView;
    public TextView titleView;
    public ImageView closeButton;
    public LinearLayout logoLayout;
    public RatioFrameLayout mediaFrame;
    public TextView actionButton;
    /**
     * Pixel height that applyLayout works out from the dp height for the ad type.
     */
    public int cardHeight;
    /**
     * Bitmap that release recycles; it holds an RGB_565 copy from setImageViewParams or the bitmap
     * delivered by the image loader.
     */
    public Bitmap adBitmap;
    /**
     * Read from adSlot in initView before any layout is built; initViews, applyLayout and initView
     * all branch on it.
     */
    public int adType;

    public NativeAdView(Context context, VideoAdSlot model) {
        super(context, model);
        HexDecryptUtils.decrypt(new byte[]{}, 131);
    }

    @Override public void setImageViewParams(final Bitmap bmp) {
        ImageView image = new ImageView(this.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bmp);
        image.setId(R.id.svo);
        // Width over height, so a 1200x628 bitmap gives a ratio of about 1.91 for the media frame.
        float ratio = (float) bmp.getWidth() / bmp.getHeight();
        mediaFrame.setRatio(ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;
        // copy returns a separate mutable bitmap, so release recycles this copy and not the
        // caller's bmp.
        adBitmap = bmp.copy(Bitmap.Config.RGB_565, true);
        // Background layers are added before the image, so the image is drawn on top of them.
        this.setupBackground(mediaFrame, adBitmap);
        mediaFrame.addView(image, params);
        int childCount = mediaFrame.getChildCount();
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 116) + childCount);
        this.setGGLogo(logoLayout);
    }

    @Override public void setMediaViewParams(View view) {
        // Media views get a fixed ratio of 1.6 in the same width-over-height form, whatever their
        // own content size.
        mediaFrame.setRatio(1.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtils.dpToPx(getContext(), 4.0F);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;
        // The model's background bitmap is used if present; if it is null, setupBackground falls
        // back to the image URL or a plain color.
        setupBackground(mediaFrame, currentModel.getBackground());
        mediaFrame.addView(view, params);
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 86));

        this.setGGLogo(logoLayout);
    }

    /**
     * Inflates the full card and fills its text; it needs currentModel and adSlot in place and
     * adType already read, because the choice of action button depends on adType.
     */
    public final void initViews() {
        // Inflating with a null root drops the layout's root params, so addView supplies
        // MATCH_PARENT on both axes.
        cardView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.qu9, null);
        this.addView(cardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        descriptionView = findViewById(R.id.z96);
        titleView = findViewById(R.id.wlp);
        closeButton = findViewById(R.id.t2d);
        logoLayout = findViewById(R.id.b8i);
        mediaFrame = findViewById(R.id.mhf);
        final View linearLayout = findViewById(R.id.xmu);
        // The builder is given the media and logo ids so the renderer can find those areas inside
        // cardView.
        VideoAdViewBuilder builder = new VideoAdViewBuilder(cardView);
        builder.setMediaViewId(R.id.mhf);
        builder.setLogoViewId(R.id.b8i);
        renderer = builder;
        // Default button text, replaced by the model's caption when that is non-empty.
        String buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 173);
        if (!TextUtils.isEmpty(currentModel.getCaption())) {
            buttonText = currentModel.getCaption();
        }

        String subtitle = currentModel.getDescription();
        if (!TextUtils.isEmpty(subtitle)) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(subtitle);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        String title = currentModel.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Show a default description when none is given
        if (TextUtils.isEmpty(currentModel.getDescription())) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(HexDecryptUtils.decrypt(new byte[]{}, 66));
        }
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        // Type 4 uses the pxp button and stretches its container to full width; every other type
        // reaching here uses zom and wraps its content.
        if (adType == 4) {
            actionButton = findViewById(R.id.pxp);
            renderer.setCaptionId(R.id.pxp);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            actionButton = findViewById(R.id.zom);
            renderer.setCaptionId(R.id.zom);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The chosen button is forced visible, and the renderer was given the same id so the
        // caption binding targets this view.
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(buttonText);
        linearLayout.setLayoutParams(params);
        String alignment = adSlot.getAlignment();
        // The close button's layout rules change only when the slot's alignment equals the
        // decrypted constant; otherwise they stay as inflated.
        if (!TextUtils.isEmpty(alignment) && HexDecryptUtils.decrypt(new byte[]{}, 175).equals(alignment)) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    /**
     * Adds background layers to adContainer in one of three ways: the given bitmap plus a mask, an
     * async-loaded cover plus a mask when an image URL exists, or a plain color when neither
     * exists.
     */
    public final void setupBackground(final RatioFrameLayout adContainer,
                                      Bitmap background) {
        if (background != null) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 252));
            int adWidth = background.getWidth();
            int adHeight = background.getHeight();
            ImageView backgroundImage = createImageView(getContext(), background);
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Views added later are drawn on top, so the mask added next covers the background
            // image.
            adContainer.addView(backgroundImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView maskImage = new ImageView(NativeAdView.this.getContext());
            maskImage.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImage.setImageResource(R.drawable.ywa);
            adContainer.addView(maskImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 201));

                // The cover is added empty so the layer order is fixed now; the loader callback
                // fills it later.
                final ImageView coverImage = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                adContainer.addView(coverImage, params);
                ImageView maskImage = new ImageView(NativeAdView.this.getContext());
                maskImage.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImage.setImageResource(R.drawable.ywa);
                adContainer.addView(maskImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(url, new ImageCache.ImageLoadCallback() {
                    @Override
                    public void onPathLoaded(String cpi, String filePath) {
                        // A null adSlot makes the callback return without touching any view.
                        if (adSlot == null) {
                            Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 82));
                            return;
                        }
                        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 151) + filePath);
                        // A result that brings only a file path sets a color instead of showing an
                        // image.
                        adContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 62)));
                    }

                    @Override
                    public void onBitmapLoaded(String cpi, Bitmap bitmap) {
                        if (adSlot == null) {
                            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 2));
                            return;
                        }
                        // A failed load with no bitmap falls back to a background color.
                        if (bitmap == null) {
                            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 132));
                            adContainer.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 218)));
                            return;
                        }
                        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 69));
                        // Storing the loaded bitmap here means release will recycle it.
                        adBitmap = bitmap;
                        coverImage.setImageBitmap(adBitmap);
                    }
                });
            } else {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 242));
                adContainer.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 160)));
            }
        }
        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 4));
    }

    @Override
    public String getStyleName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 203);
    }

    /**
     * Builds the bare variant for types 9, 10 and 11: the model's content view in a frame with id
     * mhf, plus a close icon in the top-left corner.
     */
    public final void initCloseButton() {
        cardView = new FrameLayout(getContext());
        this.addView(cardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        VideoAdViewBuilder builder = new VideoAdViewBuilder(cardView);
        builder.setMediaViewId(R.id.mhf);
        renderer = builder;
        int size = DisplayUtils.dpToPx(getContext(), 18.0F);
        if (currentModel.getContentView() != null) {
            View banner = currentModel.getContentView();
            // A view can have only one parent, so the content view is detached from any earlier
            // parent; a failure there is only printed.
            try {
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout contentViewFrame = new FrameLayout(getContext());
            // Giving the frame the mhf id lets the builder's media id resolve to it.
            contentViewFrame.setId(R.id.mhf);
            FrameLayout.LayoutParams frmlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frmlp.gravity = Gravity.TOP | Gravity.LEFT;
            // With 18 dp at density 2, size is 36 px, so the frame is offset 18 px right and down
            // and the close icon overlaps its top-left corner.
            frmlp.topMargin = size / 2;
            frmlp.leftMargin = size / 2;
            contentViewFrame.addView(banner);
            cardView.addView(contentViewFrame, frmlp);
        }
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(size, size);
        imgParam.gravity = Gravity.TOP | Gravity.LEFT;
        // Added last, so the close icon is drawn above the content.
        cardView.addView(closeButton, imgParam);
    }


    public final void setupListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    release();
                }
            });
        }
        // The empty listener makes the whole card clickable, so taps on it are consumed here.
        this.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {}

        });
        // actionButton is null in the bare variant, so the download listener is attached only to
        // the full layout.
        if (actionButton != null) {
            this.setDownloadListener(actionButton);
        }
    }

    /**
     * After the base binding, the action button pulses on two properties whose names are decrypted
     * strings, each going 1 to 0.8 and back to 1.
     */
    @Override public void bindAdData(AdActionHandler controller, String style) {
        super.bindAdData(controller, style);
        if (actionButton == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(actionButton,
                HexDecryptUtils.decrypt(new byte[]{}, 23), 1f,
                0.8f, 1f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(actionButton,
                Base64DecryptUtils.decrypt(new byte[]{}, 165), 1f,
                0.8f, 1f);
        // The repeat count is set on each child animator; the set's one-second duration applies to
        // both children.
        firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(firstAnimator).with(secondAnimator);
        // Kept in closeAnimator, a BaseAdView field, so the running animation stays reachable
        // after this method returns.
        closeAnimator = animatorSet;
        animatorSet.start();
    }

    @Override public void release() {
        super.release();
        // Only a live bitmap is recycled, and the field is cleared, so a second release skips this
        // step.
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    /**
     * Sets line counts and a fixed height for the ad type and returns whether showAd should take
     * the renderAd path; types 9, 10 and 11 return false and leave the text views alone.
     */
    @Override public boolean applyLayout() {
        boolean bSingle = false;
        int dpHeight = 100;
        switch (adType) {
        case 1:
            titleView.setLines(2);
            dpHeight = 80;
            bSingle = true;
            break;
        case 2:
            titleView.setLines(2);
            bSingle = true;
            break;
        case 3:
            titleView.setLines(3);
            dpHeight = 120;
            bSingle = true;
            break;
        case 4:
            titleView.setLines(3);
            dpHeight = 150;
            bSingle = true;
            break;
        case 9:
            dpHeight = 50;
            break;
        case 10:
            dpHeight = 80;
            break;
        case 11:
            break;
        // Covers every unlisted type, such as 5 to 8, 0 or negative values, with single lines and
        // 50 dp.
        default:
            descriptionView.setLines(1);
            titleView.setLines(1);
            dpHeight = 50;
            bSingle = true;
            break;
        }
        // For example, type 3 gives 120 dp, which is 360 px at density 3.
        cardHeight = DisplayUtils.dpToPx(getContext(), dpHeight);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cardHeight));
        return bSingle;
    }

    @Override public void initView() {
        adType = adSlot.getAdType();
        // The bare types get only a frame and a close icon; every other type inflates the full
        // card.
        if (adType == 9 || adType == 10 || adType == 11) {
            this.initCloseButton();
        } else {
            this.initViews();
        }
        // The card registers itself in childViews before its listeners are set.
        childViews.add(this);
        setupListeners();
    }

    @Override public void showAd(AdActionHandler model) {
        // A card that already has a parent is not shown again; the error goes to adSlot instead.
        if (getParent() != null) {
            Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 62) + this);
            adSlot.reportError(HexDecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 60), "", "");

            return;
        }
        // Adjust size by fixing the view height
        boolean bShort = this.applyLayout();
        // Full-layout types go to renderAd; the bare types set loaded, add the renderer's built
        // view and then bind the data.
        if (bShort) {
            this.renderAd(model);
        } else {
            loaded = true;
            if (renderer != null) {
                addAdView(renderer.build());
            }
            this.bindAdData(model, this.getStyleName());
        }
    }
}
