/*
 * Fills the frame with one centred TextView and gives it a new RippleDrawable background each time
 * either colour is set. Callers set the text through getButtonView.
 */
package com.ripplebutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A button whose press ripples: a coloured text button with a ripple of another colour.
 */
public class RippleButton extends FrameLayout {
    private final TextView buttonView;
    /**
     * Both colours are ARGB ints that start at 0, which is fully transparent, until a setter
     * changes them.
     */
    private int buttonColor;
    private int ripplesColor;

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        applyColors();
    }

    public void setRipplesColor(int color) {
        ripplesColor = color;
        applyColors();
    }

    private void applyColors() {
        // A new drawable is built on every change, so each setter replaces the whole background.
        // With a null mask, the ripple is clipped to the ColorDrawable content layer.
        buttonView.setBackground(new RippleDrawable(ColorStateList.valueOf(ripplesColor), new ColorDrawable(buttonColor), null));
    }
}
