/*
 * Computes one side of the frame from the other before FrameLayout measures its children: the two
 * setters store their input and request a new layout, and onMeasure swaps one incoming measure
 * spec for an exact size.
 */
package com.ratiolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame kept at a width-to-height ratio: in portrait (1) its height follows its width, in
 * landscape (0) its width follows its height.
 */
public class RatioFrameLayout extends FrameLayout {
    /**
     * Width over height. At zero or below, which is the default, onMeasure leaves both specs as
     * given.
     */
    private float ratio;
    /**
     * Only 0 takes the width from the height; every other value, the default 1 included, takes the
     * height from the width.
     */
    private int screenOrientation = 1;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            if (screenOrientation == 0) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Example: height 600 and ratio 1.5 give an exact width of 900.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(height * ratio), MeasureSpec.EXACTLY);
            } else {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Example: width 1080 and ratio 1.777 give round(607.76), so an exact height of
                // 608.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width / ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
