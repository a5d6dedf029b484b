/*
 * Builds a bottom-anchored ad card of fixed height on top of BaseAdView. initViews inflates the
 * card, finds its title, description, action button, media frame and close image, and adds a
 * bottom-right logo container. It registers their ids with a VideoAdViewBuilder kept as renderer,
 * then fills the texts from currentModel with fallbacks. Media comes later through
 * setImageViewParams for a bitmap or setMediaViewParams for a view; both lay a background and
 * overlay via addImageLayers first, then the media, then the logo. bindAdData starts a repeating
 * animation on the action button, and release recycles the bitmap held in adBitmap.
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

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.MediaFrameLayout;
import com.zf.jmpd.mi.R;

import ad.view.banner.card.BaseAdSlot;
import ad.view.banner.card.VideoAdSlot;
import ad.view.banner.card.VideoAdView.VideoAdViewBuilder;
import app.widget.popup.overlay.layer.BaseAdView;
import ads.bridge.host.model.AdActionHandler;
import app.cache.file.notify.UnitConverter.DisplayUtils;
import app.cache.image.ImageCache;
import com.xiaomi.onetrack.util.Logger2;

public class AdReporter extends BaseAdView {
    /**
     * Static, so one value is shared by every card: applyLayout turns it into the card height and
     * initViews into the media width, and changing it affects every card laid out afterwards.
     */
    public static int cardHeightDp = 100;
    public TextView actionButton;
    public RelativeLayout cardLayout;
    public LinearLayout logoLayout;
    public MediaFrameLayout mediaFrame;
    public ViewGroup cardView;
    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 69);
    }

    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap delivered by the
     * asynchronous load in addImageLayers; release recycles it, so it must not be drawn after
     * release.
     */
    public Bitmap adBitmap;

    @Override
    public void setDownloadListener(TextView textView) {
        // Installs an anonymous SlotHost with no overridden methods on currentModel.
        currentModel.setSlot(new BaseAdSlot.SlotHost() {
        });
    }

    @Override
    public void setImageViewParams(Bitmap bitmapImage) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmapImage);
        iv.setId(R.id.svo);

        int w = bitmapImage.getWidth();
        int h = bitmapImage.getHeight();
        FrameLayout.LayoutParams fl_params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        fl_params.gravity = Gravity.CENTER;
        // 小尺寸的正方形图片按原尺寸居中显示
        if (w == h && (w < 150 || h < 150)) {
            // Only a square image under 150 px keeps its own size, e.g. 120x120 is drawn at
            // 120x120 and centred; 200x200 or 120x90 fills the frame.
            fl_params.width = w;
            fl_params.height = h;
        }
        // The mutable RGB_565 copy is the one stored and later recycled, while iv keeps showing
        // the caller's bitmap.
        adBitmap = bitmapImage.copy(Bitmap.Config.RGB_565, true);
        // Background layers are added before iv, so the FrameLayout draws the image on top of
        // them.
        addImageLayers(mediaFrame, adBitmap);
        mediaFrame.addView(iv, fl_params);
        setGGLogo(logoLayout);
    }


    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams fl_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The model's background bitmap may be null, in which case addImageLayers falls back to
        // loading the image URL.
        addImageLayers(mediaFrame, currentModel.getBackground());
        mediaFrame.addView(mediaView, fl_params);
        setGGLogo(logoLayout);
    }

    /**
     * 背景图层加遮罩层；没有位图时按图片地址异步加载，地址为空时只设置背景色
     */
    public final void addImageLayers(final FrameLayout backgroundLayoutImage, final Bitmap resource) {
        // Three cases: no bitmap with a URL loads asynchronously, no bitmap and no URL sets only a
        // colour, and a bitmap is shown at once.
        if (resource == null) {
            final String imageURL = getImageUrl();
            if (!TextUtils.isEmpty(imageURL)) {
                // Added with no bitmap as a placeholder; onBitmapLoaded fills it in once the load
                // finishes.
                final ImageView netImageView = createImageView(getContext(), null);
                backgroundLayoutImage.addView(netImageView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                // Added after the image view so the overlay drawable sits above the background
                // image.
                ImageView reverseSourceImage = new ImageView(getContext());
                reverseSourceImage.setScaleType(ImageView.ScaleType.FIT_XY);
                reverseSourceImage.setImageResource(R.drawable.ywa);
                backgroundLayoutImage.addView(reverseSourceImage, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                loadImage(imageURL, new ImageCache.ImageLoadCallback() {
                    @Override
                    public void onPathLoaded(String id, String url) {
                        // While adSlot is null, both callbacks only log and leave the views
                        // unchanged.
                        if (adSlot == null) {
                            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{
                            }, 1), Base64DecryptUtils.decrypt(new byte[]{
                            }, 187));
                        } else {
                            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{
                            }, 224), Base64DecryptUtils.decrypt(new byte[]{
                            }, 56) + url);
                            // A path result only changes the background colour; the image view
                            // stays empty.
                            backgroundLayoutImage.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{
                            }, 159)));
                        }
                    }

                    @Override
                    public void onBitmapLoaded(final String id, final Bitmap loadedImage) {
                        if (adSlot == null) {
                            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{
                            }, 136), Base64DecryptUtils.decrypt(new byte[]{
                            }, 239));
                            return;
                        }
                        if (loadedImage == null) {
                            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{
                            }, 65), HexDecryptUtils.decrypt(new byte[]{
                            }, 11));
                            backgroundLayoutImage.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{
                            }, 205)));
                        } else {
                            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{
                            }, 167), Base64DecryptUtils.decrypt(new byte[]{
                            }, 154));
                            // The loaded bitmap replaces adBitmap, so release will recycle it.
                            adBitmap = loadedImage;
                            netImageView.setImageBitmap(adBitmap);
                        }
                    }
                });
            } else {
                // With no URL there is neither an image view nor an overlay, only a background
                // colour.
                backgroundLayoutImage.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{
                }, 236)));
            }
        } else {
            // Same two layers as the URL case, but the image is set immediately.
            ImageView backgroundImageView = createImageView(getContext(), resource);
            FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            backgroundLayoutImage.addView(backgroundImageView, backgroundParams);
            ImageView reverseSourceImage = new ImageView(getContext());
            reverseSourceImage.setScaleType(ImageView.ScaleType.FIT_XY);
            reverseSourceImage.setImageResource(R.drawable.ywa);
            backgroundLayoutImage.addView(reverseSourceImage, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }

        // Runs in every branch, before any asynchronous load has completed.
        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{
        }, 225), Base64DecryptUtils.decrypt(new byte[]{
        }, 241));
    }

    @Override
    public String getStyleName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 47);
    }

    @Override
    public void bindAdData(AdActionHandler controller, String style) {
        super.bindAdData(controller, style);
        final AnimatorSet animSet = new AnimatorSet();
        // Thirteen keyframes swing 0, 15, 0, -15 three times and end at 0, so each cycle starts
        // and stops at rest.
        ObjectAnimator animator = ObjectAnimator.ofFloat(actionButton, HexDecryptUtils.decrypt(new byte[]{
        }, 199), 0.0f, 15f, 0.0f, -15f, 0.0f, 15f, 0.0f, -15f, 0.0f, 15f, 0.0f, -15f, 0.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Duration set on the AnimatorSet applies to its child, so each cycle lasts one second and
        // then repeats without end.
        animSet.setDuration(1000);
        animSet.play(animator);
        // Stored in the base view's closeAnimator field; since repeats are infinite it runs until
        // something cancels it.
        closeAnimator = animSet;
        animSet.start();
    }

    @Override
    public boolean applyLayout() {
        // Height is fixed from cardHeightDp, e.g. 100 dp at density 2.0 gives 200 px; width fills
        // the parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(getContext(), cardHeightDp)
        );
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void release() {
        super.release();
        // 释放背景图片资源
        if (adBitmap != null && !adBitmap.isRecycled()) {
            // Nulling after recycle makes a second release call skip this block.
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        // 加载布局
        cardView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.q6c, null);
        // The card wraps its content and is pinned to the bottom of this fixed-height frame.
        FrameLayout.LayoutParams fl_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fl_params.gravity = Gravity.BOTTOM;
        addView(cardView, fl_params);
        // 初始化控件
        cardLayout = findViewById(R.id.f47);
        actionButton = findViewById(R.id.zom);
        TextView tvTitle = findViewById(R.id.title_text);
        TextView tvDescription = findViewById(R.id.bbf);
        mediaFrame = findViewById(R.id.mhf);
        ImageView closeImage = findViewById(R.id.en_);
        // Created in code with id b8i so that builder.setLogoViewId below refers to it; setGGLogo
        // later fills it.
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.b8i);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cardLayout.addView(logoLayout, footerParams);

        // The builder only records which ids in cardView play which role; it is kept as renderer.
        final VideoAdViewBuilder builder = new VideoAdViewBuilder(cardView);
        builder.setCaptionId(R.id.zom);
        builder.setMediaViewId(R.id.mhf);
        builder.setLogoViewId(R.id.b8i);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.bbf);

        renderer = builder;
        ViewGroup.LayoutParams params = mediaFrame.getLayoutParams();
        // 媒体区域宽度按 16:9 计算
        params.width = DisplayUtils.dpToPx(getContext(), cardHeightDp) * 16 / 9;
        // Example: 100 dp at density 2.0 is 200 px, so the width is 200 * 16 / 9 = 355 px after
        // integer division.
        mediaFrame.setLayoutParams(params);


        // Only these four views go into childViews; the description and close image are left out.
        childViews.add(cardLayout);
        childViews.add(mediaFrame);
        childViews.add(actionButton);
        childViews.add(tvTitle);


        String title = "";
        // currentModel must already be set when initViews runs, since its title, caption and
        // description are read here.
        if (!TextUtils.isEmpty(currentModel.getTitle())) {
            title = currentModel.getTitle();
        }
        if (!TextUtils.isEmpty(title)) {
            // The model title is shown in the view held as tvDescription, and the model
            // description in tvTitle below.
            tvDescription.setText(title);
        } else {
            // INVISIBLE keeps the empty view's space, so the layout does not shift.
            tvDescription.setVisibility(View.INVISIBLE);
        }
        String caption = currentModel.getCaption();
        if (!TextUtils.isEmpty(caption)) {
            actionButton.setText(caption);
        } else {
            // An empty caption falls back to a fixed string so the button is never blank.
            actionButton.setText(Base64DecryptUtils.decrypt(new byte[]{
            }, 25));
        }
        // An empty description likewise falls back to a fixed string.
        tvTitle.setText(!TextUtils.isEmpty(currentModel.getDescription()) ? currentModel.getDescription() :
                Base64DecryptUtils.decrypt(new byte[]{
                }, 141));
        // 点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击，不做处理
            }
        });
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only runs release, which stops nothing here beyond what super.release
                // does and recycles adBitmap; the view is not removed in this listener.
                release();
            }
        });
        // Called last, after all views and texts are set up.
        setDownloadListener(actionButton);
    }

    public AdReporter(@NonNull Context context, final VideoAdSlot adSource) {
        super(context, adSource);
    }
}
