/*
 * Computes an activity's safe area: the window's visible display frame shrunk on each side by the
 * cutout insets. Above API level P the insets come from the platform DisplayCutout of the decor
 * view's root insets; on O and P a brand-specific DisplayInsetsProvider chosen from Build.BRAND
 * supplies them; below O no inset is applied. hasCutout follows the same version split. The static
 * entry points delegate to the shared instance, and the DisplayCutout path needs an attached decor
 * view, because root insets are null before that and the lookup throws.
 */
package app.ads.config.assets.session;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import core.params.checks.ParamChecks;

/**
 * 安全区域工具类
 *
 */
public final class SafeAreaUtils {

    /**
     * The class holds no state of its own, so this single instance serves every caller of the
     * static methods.
     */
    public static final SafeAreaUtils instance = new SafeAreaUtils();

    /**
     * 获取安全区域 [left, top, right, bottom] (可见区域减去刘海/挖孔的安全边距)
     *
     * @param activity activity
     * @return rect
     */
    public static final Rect getSafeArea(Activity activity) throws IllegalAccessException, InvocationTargetException {
        ParamChecks.checkParam(activity, HexDecryptUtils.decrypt(new byte[]{}, 3));
        Rect visibleFrame = instance.getVisibleFrame(activity);
        //剔除挖孔屏等
        Rect cutoutInset;
        // The test is strictly greater than P, so API 28 itself takes the brand-specific path
        // rather than DisplayCutout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            cutoutInset = instance.getCutoutInsets(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cutoutInset = instance.getRomInsets(activity);
        } else {
            cutoutInset= new Rect(0, 0, 0, 0);
        }
        // Example: a visible frame of (0, 0, 1080, 2340) with insets (0, 80, 0, 0) becomes (0, 80,
        // 1080, 2340); only the top edge moves inward.
        visibleFrame.left += cutoutInset.left;
        visibleFrame.top += cutoutInset.top;
        visibleFrame.right -= cutoutInset.right;
        visibleFrame.bottom -= cutoutInset.bottom;
        return visibleFrame;
    }

    /**
     * 是否有刘海
     *
     * @param activity activity
     * @return 是否有刘海
     */
    public static final boolean hasCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
        ParamChecks.checkParam(activity, HexDecryptUtils.decrypt(new byte[]{}, 111));
        // Above P a non-null DisplayCutout means a cutout; on O and P the brand helper decides;
        // below O the answer is false.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? instance.getDisplayCutout(activity) != null : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? instance.getRomHelper().hasCutout(activity) : false);
    }

    public final Rect getVisibleFrame(Activity activity) {
        Rect visibleRect = new Rect();
        Window window = activity.getWindow();
        ParamChecks.checkNotNull(window, Base64DecryptUtils.decrypt(new byte[]{}, 217));
        window.getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        return visibleRect;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public final Rect getRomInsets(Activity activity) throws IllegalAccessException, InvocationTargetException {
        DisplayInsetsProvider romHelper = getRomHelper();
        // Insets are requested only when the helper reports a cutout; otherwise an empty Rect
        // leaves the visible frame unchanged.
        return romHelper.hasCutout(activity) ? romHelper.getBarInset(activity) : new Rect();
    }

    @RequiresApi(Build.VERSION_CODES.P)
    public final DisplayCutout getDisplayCutout(Activity activity) {
        Window window = activity.getWindow();
        ParamChecks.checkNotNull(window, Base64DecryptUtils.decrypt(new byte[]{}, 109));
        View decorView = window.getDecorView();
        ParamChecks.checkNotNull(decorView, Base64DecryptUtils.decrypt(new byte[]{}, 190));
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
		// Root insets are null until the decor view is attached to a window, so an early call
		// throws instead of reporting no cutout.
		if(rootWindowInsets != null){
			return rootWindowInsets.getDisplayCutout();
		}else{
			throw new NullPointerException(Base64DecryptUtils.decrypt(new byte[]{}, 216));
		}
    }

    @RequiresApi(Build.VERSION_CODES.P)
    public final Rect getCutoutInsets(Activity activity) {
        DisplayCutout displayCutout = getDisplayCutout(activity);
        // A null cutout gives an empty Rect; otherwise each side takes the cutout's safe inset in
        // pixels.
        return displayCutout == null ? new Rect() : new Rect(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public final DisplayInsetsProvider getRomHelper() {
        String brand = getBrand();
        Locale root = Locale.ROOT;
        ParamChecks.checkNotNull(root, HexDecryptUtils.decrypt(new byte[]{}, 98));
		if(brand != null){
			// Locale.ROOT keeps upper-casing independent of the device language, so brand matching
			// is not changed by locale rules such as the Turkish dotted i.
			String upperCase = brand.toUpperCase(root);
			ParamChecks.checkNotNull(upperCase, Base64DecryptUtils.decrypt(new byte[]{}, 172));
			// The hash code only narrows the choice and equals confirms it, so a different brand
			// whose upper-cased name shares a hash falls through to break.
			switch (upperCase.hashCode()) {
				case -1706170181:
					if (upperCase.equals(Base64DecryptUtils.decrypt(new byte[]{}, 221))) {
						return new GameLifecycle();
					}
					break;
				case 2432928:
					if (upperCase.equals(HexDecryptUtils.decrypt(new byte[]{}, 225))) {
						return new AdRequest();
					}
					break;
				case 2634924:
					if (upperCase.equals(Base64DecryptUtils.decrypt(new byte[]{}, 8))) {
						return new ActiveFlagHolder();
					}
					break;
				case 2141820391:
					if (upperCase.equals(HexDecryptUtils.decrypt(new byte[]{}, 229))) {
						return new ReflectiveInsetsProvider();
					}
					break;
				default:
					break;
			}
			// Any brand not matched above gets the base DisplayInsetsProvider.
			return new DisplayInsetsProvider();
		}else{
			throw new NullPointerException(HexDecryptUtils.decrypt(new byte[]{}, 253));
		}
    }

    public final String getBrand() {
       String brand = Build.BRAND;
       ParamChecks.checkNotNull(brand, HexDecryptUtils.decrypt(new byte[]{}, 207));
       return brand;
    }
}
