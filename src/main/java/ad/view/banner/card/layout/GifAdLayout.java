/*
 * Builds a fixed-position ad card whose media area is overlaid by an ad logo, a GIF view and a
 * close button. initViews must run first: it creates the card frame, media frame and logo row,
 * gives them resource ids and stores a VideoAdViewBuilder for that card in renderer. applyLayout
 * then stacks the children inside the card and sizes and places this view from four integers read
 * from adSlot. setImageViewParams and setMediaViewParams put content into mediaFrame. applyLayout
 * attaches mediaFrame and logoLayout to cardFrame, so a second call would try to add views that
 * already have a parent, which Android rejects with IllegalStateException.
 */
package ad.view.banner.card.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.MediaFrameLayout;
import com.zf.jmpd.mi.R;

import pl.droidsonroids.gif.GifImageView;

import app.widget.popup.overlay.layer.BaseAdView;
import ad.view.banner.card.VideoAdSlot;
import ad.view.banner.card.VideoAdView.VideoAdViewBuilder;
import app.cache.file.notify.UnitConverter.DisplayUtils;

public class GifAdLayout extends BaseAdView {

    /**
     * Holds the ad image or media view. It is found by the builder through the id set in
     * initViews.
     */
    public MediaFrameLayout mediaFrame;
    public LinearLayout logoLayout;
    public FrameLayout cardFrame;

    public GifAdLayout(@NonNull Context context, @NonNull VideoAdSlot adSlot) {
        super(context, adSlot);

    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {

        // The bitmap fills the media frame and is scaled to fit without changing its aspect ratio.
        ImageView ivImage = new ImageView(getContext());
        ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivImage.setImageBitmap(bitmap);
        mediaFrame.addView(ivImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    }

    @Override
    public void setMediaViewParams(View mediaView) {
        mediaFrame.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getStyleName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 45) ;
    }

    @Override
    public boolean applyLayout() {

        // Each value from adSlot must be a decimal integer string. A missing or non-numeric value
        // makes parseInt throw NumberFormatException, and applyLayout does not catch it.
        int adLeft = Integer.parseInt(adSlot.fetch(Base64DecryptUtils.decrypt(new byte[]{}, 43)));
        int adTop = Integer.parseInt(adSlot.fetch(HexDecryptUtils.decrypt(new byte[]{100}, 29)));
        int adWidth = Integer.parseInt(adSlot.fetch(Base64DecryptUtils.decrypt(new byte[]{}, 138)));
        int adHeight = Integer.parseInt(adSlot.fetch(Base64DecryptUtils.decrypt(new byte[]{}, 54)));

        int margin = DisplayUtils.dpToPx(getContext(), 2.0F);
        int close_size = DisplayUtils.dpToPx(getContext(), 15.0F);


        // The media frame gets a 5:6 width-to-height ratio using integer division, so its height
        // ignores adHeight. For adWidth 300 the height is 360; for adWidth 301 it is 1806 / 5 =
        // 361.
        FrameLayout.LayoutParams fLP = new FrameLayout.LayoutParams(adWidth, adWidth * 6 / 5);
        fLP.gravity = Gravity.CENTER;
        fLP.setMargins(margin, margin, margin, margin);
        cardFrame.addView(mediaFrame, fLP);


        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // The logo row is added after the media frame, so it draws on top of the media's
        // bottom-right corner.
        cardFrame.addView(logoLayout,logoParams);
        setGGLogo(logoLayout);

        // The GIF view fills the whole card and is added after the media and logo, so it covers
        // both. No GIF source is set here, only the border background.
        GifImageView mGIFImageView = new GifImageView(getContext());

        mGIFImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mGIFImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        cardFrame.addView(mGIFImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView closeImage = new ImageView(getContext());
        closeImage.setImageResource(R.drawable.native_close);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(close_size, close_size);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.setMargins(margin, margin, margin, margin);
        // The close button is added last, so it is the topmost child. It is pinned to the
        // top-right corner with the same 2dp margin.
        cardFrame.addView(closeImage, lp);

        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });

        // This view's own size comes from adWidth and adHeight. Its offsets from the parent's
        // top-left corner come from adTop and adLeft, which only work when the parent honours
        // FrameLayout margins.
        FrameLayout.LayoutParams fLP2 = new FrameLayout.LayoutParams(adWidth, adHeight);

        fLP2.topMargin = adTop;
        fLP2.leftMargin = adLeft;

        this.setLayoutParams(fLP2);
        this.setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void initViews() {

        // The ids set below must match the ones given to the builder, or it cannot find the media
        // and logo views inside cardFrame.
        cardFrame = new FrameLayout(getContext());
        mediaFrame = new MediaFrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        cardFrame.setId(R.id.f47);
        mediaFrame.setId(R.id.mhf);
        logoLayout.setId(R.id.b8i);


        this.addView(cardFrame);
        childViews.add(cardFrame);

        VideoAdViewBuilder builder = new VideoAdViewBuilder(cardFrame);
        builder.setMediaViewId(R.id.mhf);
        builder.setLogoViewId(R.id.b8i);
        renderer = builder;

    }

}
