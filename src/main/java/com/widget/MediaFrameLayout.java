/*
 * Adds nothing to FrameLayout. Its two constructors let it be created in code or inflated from XML
 * with attributes.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a native ad card puts its media (image or video view) in.
 */
public class MediaFrameLayout extends FrameLayout {

    public MediaFrameLayout(Context context) {
        super(context);
    }

    public MediaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
