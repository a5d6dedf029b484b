/*
 * Sizes and places an ad from a JSON description fetched from adSlot. initViews must run first: it
 * builds a card holding a media frame, a colour view and a text view, gives them ids and stores a
 * VideoAdViewBuilder for them in renderer. applyLayout parses the JSON, which has an ad rectangle
 * object and an array whose first entry is a background rect and whose optional second entry is a
 * second rect. It colours those views, sizes this view to the bounding box of all three areas and
 * offsets each child within that box. Image or media content then goes into mediaFrame, centred
 * and filling it.
 */
package ad.view.banner.card.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.jmpd.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.xiaomi.onetrack.util.Logger2;
import app.widget.popup.overlay.layer.BaseAdView;
import ad.view.banner.card.VideoAdSlot;
import ad.view.banner.card.VideoAdView.VideoAdViewBuilder;

/**
 * @Description: JSON数据布局
 */
public class JsonAdLayout extends BaseAdView {

    /**
     * Wraps every child view and is the root handed to the builder.
     */
    public FrameLayout cardView;
    public TextView svgView;
    public LinearLayout logoLayout;
    /**
     * Holds the ad content and, after applyLayout, the logo row in its bottom-right corner.
     */
    public FrameLayout mediaFrame;
    public View colorView;

    public JsonAdLayout(@NonNull Context context, VideoAdSlot adSlot) {
        super(context, adSlot);
        // Logs the slot on construction, before initViews has built any views.
        Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 54) + adSlot);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView ivImage = new ImageView(getContext());
        ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Only the bitmap path gives its image an id; views passed to setMediaViewParams keep
        // their own.
        ivImage.setId(R.id.svo);
        ivImage.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaFrame.addView(ivImage, params);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaFrame.addView(mediaView, params);
    }


    @Override
    public String getStyleName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 127);
    }

    @Override
    public boolean applyLayout() {

        //json数据
        try {
            // A JSONException from parsing is caught below. In that case no child is sized or
            // placed, but the logo is still attached and childViews is still filled.
            String responseString = adSlot.fetch(HexDecryptUtils.decrypt(new byte[]{}, 132));

            JSONObject jsonObject = new JSONObject(responseString);
            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 95) + responseString);
            JSONObject adJSON = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 110));
            JSONArray rectJSON = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 251));

            // Layout happens only when the array has at least one entry and the ad object exists.
            // Otherwise every child keeps the parameters from initViews.
            if (rectJSON != null && rectJSON.length() > 0 && adJSON != null) {

                //最小
                int minLeft, minTop;
                //最大
                int maxRight, maxBottom;
                int rectLeft, rectTop, rectWidth, rectHeight, rectRight, rectBottom;
                int adLeft, adTop, adWidth, adHeight;
                int svgLeft, svgTop, svgWidth, svgHeight, svgRight, svgBottom;

                JSONObject rectObject = rectJSON.optJSONObject(0);
                JSONObject svgObject = null;

                if (rectJSON.length() > 1) {
                    // A second array entry, when it is an object, describes the area covered by
                    // svgView. A third or later entry is ignored.
                    svgObject = rectJSON.optJSONObject(1);
                    if (svgObject != null) {
                        String svgColorString = svgObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 130));
                        // The colour is applied only when the string is non-empty and contains the
                        // decoded marker. It must also be in a form Color.parseColor accepts, or
                        // that call throws IllegalArgumentException.
                        if (!TextUtils.isEmpty(svgColorString) && svgColorString.contains(HexDecryptUtils.decrypt(new byte[]{}, 175))) {
                            svgView.setBackgroundColor(Color.parseColor(svgColorString));
                        }
                    }
                }

                //rect文件
                //背景设置颜色

                String colorHexString = rectObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 122));
                if (!TextUtils.isEmpty(colorHexString) && colorHexString.contains(Base64DecryptUtils.decrypt(new byte[]{}, 41))) {
                    colorView.setBackgroundColor(Color.parseColor(colorHexString));
                }
                //rect文件
                rectLeft = rectObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 133));
                rectTop = rectObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 110));
                rectWidth = rectObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 189));
                rectHeight = rectObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 248));
                rectRight = rectLeft + rectWidth;
                rectBottom = rectTop + rectHeight;

                if (svgObject != null) {
                    svgLeft = svgObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 59));
                    svgTop = svgObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 196));
                    svgWidth = svgObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 231));
                    svgHeight = svgObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 47));
                    svgRight = svgLeft + svgWidth;
                    svgBottom = svgTop + svgHeight;
                } else {
                    // Without a second entry, the svg area copies the rect area, so the svg view
                    // covers the colour view and leaves the bounding box unchanged.
                    svgLeft = rectLeft;
                    svgTop = rectTop;
                    svgWidth = rectWidth;
                    svgHeight = rectHeight;
                    svgRight = rectRight;
                    svgBottom = rectBottom;
                }

                adLeft = adJSON.optInt(HexDecryptUtils.decrypt(new byte[]{}, 133));
                adTop = adJSON.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                adWidth = adJSON.optInt(HexDecryptUtils.decrypt(new byte[]{}, 197));
                adHeight = adJSON.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 99));

                // this view spans the union of the rect, svg and ad areas
                minLeft = Math.min(Math.min(rectLeft, svgLeft), adLeft);
                minTop = Math.min(Math.min(rectTop, svgTop), adTop);
                // Example: a rect at left 10, top 20, size 100x50 has right 110 and bottom 70. An
                // ad at left 0, top 30, size 120x60 has right 120 and bottom 90. The box then
                // starts at (0, 20) and is 120 wide and 70 high.
                maxRight = Math.max(Math.max(rectRight, svgRight), adWidth + adLeft);
                maxBottom = Math.max(Math.max(rectBottom, svgBottom), adHeight + adTop);

                FrameLayout.LayoutParams nativeVideoBackgroundLP = new FrameLayout.LayoutParams(maxRight - minLeft, maxBottom - minTop);
                nativeVideoBackgroundLP.topMargin = minTop;
                nativeVideoBackgroundLP.leftMargin = minLeft;
                this.setLayoutParams(nativeVideoBackgroundLP);

                FrameLayout.LayoutParams colorViewLP = new FrameLayout.LayoutParams(rectWidth, rectHeight);
                // Subtracting the box origin turns absolute coordinates into offsets inside this
                // view. In the example above, colorView gets top 0 and left 10.
                colorViewLP.topMargin = rectTop - minTop;
                colorViewLP.leftMargin = rectLeft - minLeft;
                colorView.setLayoutParams(colorViewLP);

                FrameLayout.LayoutParams svgBackgroundLP = new FrameLayout.LayoutParams(svgWidth, svgHeight);
                svgBackgroundLP.topMargin = svgTop - minTop;
                svgBackgroundLP.leftMargin = svgLeft - minLeft;
                svgView.setLayoutParams(svgBackgroundLP);

                FrameLayout.LayoutParams nativeVideoTitleLP = new FrameLayout.LayoutParams(adWidth, adHeight);
                nativeVideoTitleLP.topMargin = adTop - minTop;
                // In the example, mediaFrame sits at top 10 and left 0 inside this view.
                nativeVideoTitleLP.leftMargin = adLeft - minLeft;
                mediaFrame.setLayoutParams(nativeVideoTitleLP);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The logo row is added to mediaFrame, not the card, so it follows the ad area's
        // bottom-right corner wherever that is placed.
        mediaFrame.addView(logoLayout, params);

        setGGLogo(logoLayout);
        // childViews receives the colour, media and svg views in that order.
        childViews.add(colorView);
        childViews.add(mediaFrame);
        childViews.add(svgView);
        return true;
    }

    @Override
    public void initViews() {
        mediaFrame = new FrameLayout(getContext());
        colorView = new View(getContext());
        svgView = new TextView(getContext());
        cardView = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Children are added as media, colour, svg, so the colour and svg views draw above the
        // media. They start transparent below, so the media stays visible unless the JSON gives
        // them a colour.
        cardView.addView(mediaFrame);
        cardView.addView(colorView);
        cardView.addView(svgView);


        // The card wraps its content, which works here because applyLayout gives each child an
        // explicit size and offset.
        this.addView(cardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mediaFrame.setId(R.id.mhf);
        colorView.setId(R.id.f47);
        svgView.setId(R.id.zom);
        colorView.setBackgroundColor(Color.TRANSPARENT);
        svgView.setBackgroundColor(Color.TRANSPARENT);
        logoLayout.setId(R.id.b8i);


        // The builder finds the caption, media and logo views by the ids assigned above, so those
        // ids must stay in step with these calls.
        VideoAdViewBuilder builder = new VideoAdViewBuilder(cardView);
        builder.setCaptionId(R.id.zom);
        builder.setMediaViewId(R.id.mhf);
        builder.setLogoViewId(R.id.b8i);
        renderer = builder;
    }

}
