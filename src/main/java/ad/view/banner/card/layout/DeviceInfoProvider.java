/*
 * Builds a full-screen ad card. initViews inflates one of two layouts chosen from the slot's
 * layout type, registers the card's view ids with a VideoAdViewBuilder, fills the title, caption
 * and description text, and wires the listeners. Either setImageViewParams or setMediaViewParams
 * then fills mediaFrame: first a background layer from applyBackground, then the media, then the
 * logo row at the bottom right. bindAdData shows the close button after the slot's delay and
 * starts a pulsing scale on the button layout, and release recycles any bitmap held in adBitmap.
 * The other methods use the fields that initViews sets, so initViews must run first.
 */
package ad.view.banner.card.layout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ratiolayout.RatioFrameLayout;
import com.zf.jmpd.mi.R;

import ad.view.banner.card.BaseAdSlot;
import ad.view.banner.card.VideoAdSlot;
import ad.view.banner.card.VideoAdView.VideoAdViewBuilder;
import app.widget.popup.overlay.layer.BaseAdView;
import ads.bridge.host.model.AdActionHandler;
import app.cache.image.ImageCache;
import com.xiaomi.onetrack.util.Logger2;

public class DeviceInfoProvider extends BaseAdView {

    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap delivered to
     * applyBackground's load callback; release recycles it and sets it to null.
     */
    public Bitmap adBitmap;
    public RatioFrameLayout mediaFrame;
    public TextView titleView;
    public TextView actionButton;
    /**
     * After initLayout this is only 16 or 17, because any other value is reset to 16; formatText
     * reads it.
     */
    public int layoutType;
    public int layoutResId;
    public TextView descriptionView;
    public View cardView;
    /**
     * Created in initViews and added to mediaFrame by the media setters. A view can have only one
     * parent, so calling both setters, or one of them twice, makes the second addView throw.
     */
    public LinearLayout logoLayout;
    /**
     * Set invisible at the end of initViews and made visible only by bindAdData.
     */
    public ImageView closeButton;

    public DeviceInfoProvider(@NonNull Context context, @NonNull VideoAdSlot adSlot) {
        super(context, adSlot);
    }


    /**
     * Installs the card's click handler, an anonymous SlotHost that overrides nothing, the layout
     * listener that sizes the media view, and the close handler that calls release.
     */
    private void setViewListener(TextView btn) {
        // Swallows clicks on the card itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        currentModel.setSlot(new BaseAdSlot.SlotHost() {
        });

        // Stretches the media view to the container size until it fills it
        cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Copies the card's own layout params, so the cast throws ClassCastException
                // unless cardView sits in a FrameLayout.
                FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) cardView.getLayoutParams());
                int width = cardView.getWidth();
                int height = cardView.getHeight();
                View mediaView = cardView.findViewById(R.id.w2v);
                int actualWidth = mediaView.getWidth();
                int actualHeight = mediaView.getHeight();

                // Example: card 1080x600 and media 1080x500 fails the check, so the media is set
                // to 1080x600; on the next pass both sizes match and the listener removes itself.
                // If the media never reaches the card size, the listener runs on every layout
                // pass.
                if ( !(actualWidth >= width && actualHeight >= height) ) {
                    parmas.width = width;
                    parmas.height = height;
                    mediaView.setLayoutParams(parmas);
                } else {
                    cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.svo);
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaParams.gravity = Gravity.CENTER;
        // Bitmap.copy returns null when it cannot convert or allocate; applyBackground then falls
        // back to the URL path.
        adBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        applyBackground(mediaFrame, adBitmap);

        mediaFrame.addView(imageView, mediaParams);
        FrameLayout.LayoutParams logoParamsText = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParamsText.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaFrame.addView(logoLayout, logoParamsText);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaParams.gravity = Gravity.CENTER;

        // The ratio is set before any child is added.
        mediaFrame.setRatio(1.6f);
        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 104) + 1.6f);
        applyBackground(mediaFrame, currentModel.getBackground());

        // A ConstraintLayout media view is added without explicit params, so it keeps its own; any
        // other view is forced to fill the frame, centered.
        if (mediaView instanceof ConstraintLayout) {
            mediaFrame.addView(mediaView);
        } else {
            mediaFrame.addView(mediaView, mediaParams);
        }

        FrameLayout.LayoutParams logoParamsText = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParamsText.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaFrame.addView(logoLayout, logoParamsText);
        setGGLogo(logoLayout);
    }

    /**
     * There are three cases. With a bitmap, it adds an image of it plus a full-size border
     * overlay. With no bitmap but a URL, it adds an empty image and the overlay, then fills the
     * image when the load finishes; a missing path or bitmap instead sets a background colour.
     * With neither, it only sets a colour. The closing log runs in every case.
     */
    public final void applyBackground(RatioFrameLayout container, Bitmap background) {
        if (background != null) {
            container.addView(createImageView(getContext(), background), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView borderImageView = new ImageView(getContext());
            borderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            borderImageView.setImageResource(R.drawable.ywa);
            container.addView(borderImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            final String backgroundUrl = getImageUrl();
            if (!TextUtils.isEmpty(backgroundUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView borderImageView = new ImageView(getContext());
                borderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                borderImageView.setImageResource(R.drawable.ywa);
                container.addView(borderImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(backgroundUrl, new ImageCache.ImageLoadCallback() {

                    @Override
                    public void onPathLoaded(String key, String path) {
                        // When adSlot is null at callback time, the callback changes no view.
                        if (adSlot == null) {
                            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 129));
                            return;
                        }
                        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 250) + path);
                        // A path result sets only a colour and never shows the image.
                        container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 201)));
                    }

                    @Override
                    public void onBitmapLoaded(String key, Bitmap bitmap) {
                        if (adSlot == null) {
                            Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 249));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 46));

                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 49)));
                            return;
                        }
                        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 171));

                        // Storing the bitmap here lets release recycle it.
                        adBitmap = bitmap;

                        imageView.setImageBitmap(bitmap);
                    }

                });
            } else {
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 40)));
            }
        }
        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 49));
    }

    @Override
    public String getStyleName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 74);
    }

    /**
     * Fills layoutType and layoutResId from the slot, then inflates and attaches the card and
     * finds cardView.
     */
    public final void initLayout() {
        layoutType = adSlot.getLayoutType();

        // Layout type 16 and unknown types use the default layout, 17 the alternative one
        if (layoutType == 16) {
            layoutResId = R.layout.ql;
        } else if (layoutType == 17) {
            layoutResId = R.layout.o4v;
        } else {
            // An unknown type is reported to adSlot and treated as 16 from then on, including in
            // formatText.
            layoutType = 16;
            adSlot.report(Base64DecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 250));
            layoutResId = R.layout.ql;
        }

        FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parmas.gravity = Gravity.CENTER;
        // Inflating with a null parent drops the root's XML layout params, so parmas supplies full
        // width, wrapped height and centring.
        View rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        addView(rootView, parmas);
        setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 12)));
        cardView = findViewById(R.id.f47);
    }

    /**
     * Example: with layout 16, "ABCD" becomes "AB", then a fixed separator string, then "CD". Null
     * or empty text, any length other than 4, and layout 17 are returned unchanged.
     */
    public final String formatText(String text) {
        if (TextUtils.isEmpty(text) || text.length() != 4 || layoutType != 16)
            return text;
        return text.substring(0, 2) + HexDecryptUtils.decrypt(new byte[]{}, 127) + text.substring(2);
    }

    @Override
    public void bindAdData(AdActionHandler controller, String style) {
        super.bindAdData(controller, style);

        int delay = getDelay(adSlot);
        // postDelayed takes milliseconds. A zero or negative delay shows the button at once.
        if (delay > 0) {
            // A Handler made with no arguments binds to the calling thread's Looper and throws if
            // there is none, so bindAdData must run on a looper thread such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, delay);
        } else {
            closeButton.setVisibility(VISIBLE);
        }

        View btnLayout = cardView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Each axis scales 1 to 0.8 to 1. The set's 1000 ms duration applies to both animators,
        // and each repeats forever on its own.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(btnLayout, HexDecryptUtils.decrypt(new byte[]{}, 133), 1F, 0.8f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(btnLayout, HexDecryptUtils.decrypt(new byte[]{}, 2), 1F, 0.8f, 1f);
        scaleXAnim.setRepeatCount(Animation.INFINITE);
        scaleYAnim.setRepeatCount(Animation.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleXAnim).with(scaleYAnim);
        // The set is stored in the inherited closeAnimator field before it starts.
        closeAnimator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void release() {
        super.release();
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    @Override
    public boolean applyLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void initViews() {
        // Must run first, because the builder and every lookup below need cardView and the
        // inflated views.
        initLayout();
        VideoAdViewBuilder builder = new VideoAdViewBuilder(cardView);
        builder.setCaptionId(R.id.zom);
        builder.setMediaViewId(R.id.mhf);
        builder.setLogoViewId(R.id.b8i);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.bbf);
        renderer = builder;

        closeButton = findViewById(R.id.en_);
        logoLayout = new LinearLayout(getContext());
        // descriptionView is the title_text view and titleView is the bbf view. The text below
        // follows the fields, so the model's title goes to bbf and its description to title_text.
        descriptionView = findViewById(R.id.title_text);
        mediaFrame = findViewById(R.id.mhf);
        titleView = findViewById(R.id.bbf);
        actionButton = findViewById(R.id.zom);
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.b8i);
        // descriptionView joins this list later, and only when the layout contains it.
        childViews.add(cardView);
        childViews.add(mediaFrame);
        childViews.add(actionButton);

        String title = "";
        if (!TextUtils.isEmpty(currentModel.getTitle())) {
            title = currentModel.getTitle();
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            // INVISIBLE, not GONE, so the empty title still keeps its space in the layout.
            titleView.setVisibility(View.INVISIBLE);
        }

        String btnText = currentModel.getCaption();
        if (TextUtils.isEmpty(btnText)) {
            // The fallback caption also goes through formatText below, so a four-character default
            // is split as well.
            btnText = HexDecryptUtils.decrypt(new byte[]{}, 48);
        }

        btnText = formatText(btnText);
        actionButton.setText(btnText);
        // This is null when the inflated layout has no title_text view; description handling is
        // then skipped.
        if (descriptionView != null) {
            String desc = currentModel.getDescription();
            if (TextUtils.isEmpty(desc)) {
                desc = HexDecryptUtils.decrypt(new byte[]{}, 120);
            }
            descriptionView.setText(desc);
            childViews.add(descriptionView);
        }
        // Runs after every lookup, because the listeners use cardView and closeButton.
        setViewListener(actionButton);
        // The close button stays hidden until bindAdData shows it.
        closeButton.setVisibility(View.INVISIBLE);
    }
}
