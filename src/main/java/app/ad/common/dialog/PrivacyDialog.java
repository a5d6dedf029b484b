/*
 * A dialog with a given theme and layout, sized in dp and centered on screen.
 */
package app.ad.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.ad.common.PrivacyHelper;

/**
 * 显示协议Dialog
 */
public class PrivacyDialog extends Dialog {
    /**
     *
     * @param context  上下文
     * @param width  区域宽度
     * @param height  区域高度，小于0时直接作为布局参数使用
     * @param layout 区域布局
     * @param style  区域主题
     */
    public PrivacyDialog(Context context, float width, float height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is always converted from dp to pixels.
        layoutParams.width = PrivacyHelper.dp2px(context, width);
        // Negative heights pass through as raw layout values, such as MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2); any other height, for example 200 dp, is converted to pixels.
        if (height < 0) {
            layoutParams.height = (int)height;
        }else{
            layoutParams.height = PrivacyHelper.dp2px(context, height);
        }
        layoutParams.gravity = Gravity.CENTER;
        // The edited attributes take effect only once they are set back on the window.
        window.setAttributes(layoutParams);
    }
}
