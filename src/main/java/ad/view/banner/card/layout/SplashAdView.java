/*
 * Builds a full-screen splash ad card on top of BaseAdView. initViews inflates one of two layouts,
 * chosen by the configured orientation, and records the key view ids in a VideoAdViewBuilder
 * handed to the base class as renderer. It also creates a 4-second countdown that shows the skip
 * text and ends with release. When a model is present, it fills the texts from it with fixed
 * fallbacks and adds the card to this view. The media arrives through either setImageViewParams,
 * with a bitmap, or setMediaViewParams, with a view; each places it in mediaFrame and lays the
 * logo container over its bottom-right corner. bindAdData starts the countdown and release cancels
 * it.
 */
package ad.view.banner.card.layout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ratiolayout.RatioFrameLayout;
import com.ripplebutton.RippleButton;
import com.zf.jmpd.mi.R;

import ads.bridge.host.model.AdActionHandler;
import ad.view.banner.card.VideoAdSlot;
import ad.view.banner.card.VideoAdView;
import app.widget.popup.overlay.layer.BaseAdView;
import ads.bridge.host.model.AdInfo;
import app.cache.image.ImageCache;
import com.xiaomi.onetrack.util.Logger2;
import app.remote.config.AdViewHelper;

public class SplashAdView extends BaseAdView {
    /**
     * Set in initViews; every method that reads it depends on initViews having run.
     */
    public ViewGroup cardView;

    /**
     * Holds the image or media view together with the logo overlay; its ratio is set by whichever
     * media path runs.
     */
    public RatioFrameLayout mediaFrame;
    /**
     * Created in initViews, started in bindAdData and cancelled in release.
     */
    public CountDownTimer countDownTimer;
    public TextView skipText;
    public LinearLayout logoLayout; // container para Native + Logo

    public SplashAdView(Context context, VideoAdSlot adSlot) {
        super(context, adSlot);
    }

    /**
     * Background clicks are consumed so they do not fall through to views behind the card; the
     * skip text releases the ad; the button's inner view receives the base class's download
     * listener.
     */
    private void setListener(RippleButton btAction) {
        // Não fecha ao clicar no fundo
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { }
        });

        skipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden release, so the countdown is cancelled before the
                // base teardown.
                release();
            }
        });
        setDownloadListener(btAction.getButtonView());
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // With no bitmap, nothing is added to the frame: the code logs, then sets a label when the
        // ad type is not -1 or tracks an event when it is, clears loaded and returns.
        if (bitmap == null) {
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{},120), HexDecryptUtils.decrypt(new byte[]{},105));
            if (adSlot.getAdType() != -1) {
                adSlot.setLabel(Base64DecryptUtils.decrypt(new byte[]{},18), "");
            } else {
                AdInfo.trackEvent(adSlot.fetch(Base64DecryptUtils.decrypt(new byte[]{},148)), AdInfo.SplashConfig.KEY, adSlot.getMode());
            }
            loaded = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.svo);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fp.gravity = Gravity.CENTER;
        // Images under 150 px on either side keep their native pixel size, centred, instead of
        // filling the frame; 120x300 stays 120x300.
        if (w < 150 || h < 150) {
            fp.width = w;
            fp.height = h;
        }
        // Only landscape images set the frame's ratio, so 800x600 gives 1.333; portrait and square
        // images keep the frame's current ratio.
        if (w > h) {
            mediaFrame.setRatio(w * 1.0f / h);
        }
        mediaFrame.addView(imageView, fp);
        // Logo + Native no canto inferior direito
        FrameLayout.LayoutParams logofp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logofp.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        // Added after the image, so the logo draws on top of it.
        mediaFrame.addView(logoLayout, logofp);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fp.gravity = Gravity.CENTER;
        // A media view always gets a fixed 4:3 frame, whatever its content size.
        mediaFrame.setRatio(4f / 3);
        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{},8), HexDecryptUtils.decrypt(new byte[]{},201) + 4f / 3);
        // A null bitmap makes addThumbnail load the ad's image URL; because it is added first, the
        // thumbnail lies under the media view.
        addThumbnail(mediaFrame, (Bitmap) null);
        mediaFrame.addView(view, fp);
        // Logo + Native no canto inferior direito
        FrameLayout.LayoutParams logofp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logofp.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        mediaFrame.addView(logoLayout, logofp);
        setGGLogo(logoLayout);
    }

    /**
     * Shows this app's own name, version name and icon, taken from its package info, in the card.
     */
    public final void fillAppInfo() {
        TextView app_name = cardView.findViewById(R.id.d1t);
        TextView app_ver = cardView.findViewById(R.id.jdm);
        ImageView app_icon = cardView.findViewById(R.id.t3_);
        PackageManager pm = getContext().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = info.applicationInfo.labelRes;
            // The name is read through the label's resource id.
            app_name.setText(getContext().getResources().getString(labelRes));
            app_ver.setText(info.versionName);
            app_icon.setImageDrawable(info.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the three views keep whatever the layout gave them.
            e.printStackTrace();
        }
    }

    @Override
    public String getStyleName() {
        return HexDecryptUtils.decrypt(new byte[]{},161);
    }

    @Override
    public void bindAdData(AdActionHandler controller, String style) {
        super.bindAdData(controller, style);
        // The countdown starts only after the base binding; it is null when initViews has not run.
        if (countDownTimer != null)
            countDownTimer.start();
    }

    @Override
    public void release() {
        // Cancelled before the base release, so onFinish cannot call release again after teardown.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.release();
    }

    @Override
    public boolean applyLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void initViews() {
        //Add layout to ViewGroup

        int orientation = AdViewHelper.getConfig().getOrientation();
        if (orientation == 0) {
            // Orientation 0 picks this layout and media-frame orientation 0; any other value picks
            // the other layout and orientation 1.
            cardView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.xc2, null);
        } else {
            cardView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.e1i, null);
        }
        TextView title = cardView.findViewById(R.id.title_text);
        skipText = cardView.findViewById(R.id.en_);
        mediaFrame = cardView.findViewById(R.id.mhf);
        TextView desc = cardView.findViewById(R.id.bbf);
        RippleButton bt_action = cardView.findViewById(R.id.jdg);
        // Gives the button's inner view a fixed id so the builder's caption id points at it.
        bt_action.getButtonView().setId(R.id.zom);
        // The logo container is built in code rather than taken from the layout, and gets its own
        // id so the builder can name it.
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.b8i);
        VideoAdView.VideoAdViewBuilder viewBuilder = new VideoAdView.VideoAdViewBuilder(cardView);
        viewBuilder.setCaptionId(R.id.zom);
        viewBuilder.setTitleId(R.id.title_text);
        viewBuilder.setDescriptionId(R.id.bbf);
        viewBuilder.setMediaViewId(R.id.mhf);
        viewBuilder.setLogoViewId(R.id.b8i);
        // The builder is handed over before any text is filled in.
        renderer = viewBuilder;

        if (orientation == 0) {
            mediaFrame.setScreenOrientation(0);
        } else {
            mediaFrame.setScreenOrientation(1);
        }
        // 4000 ms in total, with a tick every 100 ms.
        countDownTimer = new CountDownTimer(4*1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;
                if (skipText != null) {
                    // At the first tick about 3900 ms remain, so sec is 3 and the skip text
                    // appears almost at once; adding 1 makes it count 4, 3, 2, 1. Example: 2500 ms
                    // left gives sec 2, so 3 is shown.
                    if (sec < 4) {
                        skipText.setVisibility(View.VISIBLE);
                        skipText.setText(HexDecryptUtils.decrypt(new byte[]{},18) + (sec + 1) + HexDecryptUtils.decrypt(new byte[]{},122));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Closes automatically after four seconds, just like tapping skip.
                release();
            }
        };
        View vline = cardView.findViewById(R.id.f47);
        vline.setBackgroundColor(Color.WHITE);
        vline.setPadding(0, 0, 0, 0);
        // The cast requires this view's parent in both layouts to be a FrameLayout.
        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) vline.getLayoutParams();
        llp.setMargins(0, 0, 0, 0);
        vline.setLayoutParams(llp);
        // Added before the model check, so the line is in childViews even when there is no data.
        childViews.add(vline);
        // Without a model, no texts, app info or listeners are set, and the card is never added to
        // this view.
        if (currentModel == null) return;
        if (bt_action != null) {
            // parseColor throws IllegalArgumentException for text that is not a colour.
            bt_action.setButtonColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},172)));
            bt_action.setRipplesColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},114)));
        }
        String tvTitle = "";
        if (!TextUtils.isEmpty(currentModel.getTitle())) {
            tvTitle = currentModel.getTitle();
        }
        // Description and caption start from fixed fallbacks, while the title starts empty.
        String tvDesc = HexDecryptUtils.decrypt(new byte[]{},232);
        if (!TextUtils.isEmpty(currentModel.getDescription())) {
            tvDesc = currentModel.getDescription();
        }
        String tvAction = Base64DecryptUtils.decrypt(new byte[]{},42);
        if (!TextUtils.isEmpty(currentModel.getCaption())) {
            tvAction = currentModel.getCaption();
        }
        if (title != null && !TextUtils.isEmpty(tvDesc)) {
            // The view with id title_text receives the description text, and the bbf view below
            // receives the title.
            title.setText(tvDesc);
        }

        if (!TextUtils.isEmpty(tvTitle) || !TextUtils.isEmpty(tvDesc)) {
            // With an empty title, the bbf view repeats the description, so both views show the
            // same text.
            if (TextUtils.isEmpty(tvTitle)) tvTitle = tvDesc;
            desc.setVisibility(View.VISIBLE);
            desc.setText(tvTitle);
        }
        childViews.add(mediaFrame);
        childViews.add(bt_action);
        // The caption falls back to the fixed text when the model gives none.
        bt_action.getButtonView().setText(tvAction);
        fillAppInfo();
        // Listeners are attached only after skipText and the button have been found above.
        setListener(bt_action);
        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{},251), HexDecryptUtils.decrypt(new byte[]{},229));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Reached only when a model was present, so only then does the card appear in this view.
        addView(cardView, params);
    }

    /**
     * Given a bitmap, shows it at once with an overlay drawable above it. Otherwise, if the ad has
     * an image URL, adds an empty image view and the overlay now and sets the bitmap when loading
     * finishes. With neither, nothing is added.
     */
    public final void addThumbnail(RatioFrameLayout createContainer, Bitmap obtainImage) {
        if (obtainImage != null) {
            ImageView imageView = createImageView(getContext(),obtainImage);
            createContainer.addView(imageView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView v = new ImageView(getContext());
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            v.setImageResource(R.drawable.ywa);
            createContainer.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String image_url = getImageUrl();
            if (!TextUtils.isEmpty(image_url)) {
                final ImageView mediaView = createImageView(getContext(),null);
                FrameLayout.LayoutParams fp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // The empty view is added now so the overlay stacks above it, and the bitmap can
                // later be set in place without changing the order.
                createContainer.addView(mediaView, fp1);

                ImageView v1 = new ImageView(getContext());
                v1.setScaleType(ImageView.ScaleType.FIT_XY);
                v1.setImageResource(R.drawable.ywa);
                createContainer.addView(v1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(image_url, new ImageCache.ImageLoadCallback() {
                    @Override
                    public void onPathLoaded(String image_url, String diskPath) {
                        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{},78), Base64DecryptUtils.decrypt(new byte[]{},215) + diskPath);
                    }

                    @Override
                    public void onBitmapLoaded(String image_url, Bitmap getDataFail) {
                        // The load can finish after the slot has been cleared; the result is then
                        // only logged and dropped.
                        if (adSlot == null) {
                            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{},0), Base64DecryptUtils.decrypt(new byte[]{},238));
                            return;
                        }
                        // A failed load leaves the view empty, with only the overlay showing.
                        if (getDataFail == null) {
                            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{},67), Base64DecryptUtils.decrypt(new byte[]{},125));
                            return;
                        }
                        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{},3), Base64DecryptUtils.decrypt(new byte[]{},36));
                        mediaView.setImageBitmap(getDataFail);
                    }
                });
            }
        }
        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{},254), Base64DecryptUtils.decrypt(new byte[]{},121));
    }

}
