/*
 * Builds a rectangle in which a single side holds a system bar's size, with the side picked from
 * the default display's rotation. getBarInset reads the size from a resource looked up by name and
 * passes it to buildInsetRect. Subclasses reuse buildInsetRect with sizes they get in other ways.
 * The base hasCutout reports false, and subclasses override both it and getBarInset.
 */
package app.ads.config.assets.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import core.params.checks.ParamChecks;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.InvocationTargetException;

/**
 * Resolves bar insets for the current display rotation.
 */
public class DisplayInsetsProvider {

    /**
     * Returns the bar inset rectangle for the supplied context.
     *
     * @param ctx host context
     * @return bar inset rectangle anchored to the current rotation
     */
    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public Rect getBarInset(Context ctx) {
        ParamChecks.checkParam(ctx, HexDecryptUtils.decrypt(new byte[]{}, 179));
        int barSize = 0;
        // getIdentifier returns 0 when no resource matches, so barSize stays 0 and the resulting
        // rect is all zeros.
        int resId = ctx.getResources()
                .getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 216));
        if (resId > 0) {
            // getDimensionPixelOffset converts the dimension to whole pixels by truncating.
            barSize = ctx.getResources().getDimensionPixelOffset(resId);
        }
        return buildInsetRect(ctx, barSize);
    }

    public boolean hasCutout(Context context) throws IllegalAccessException, InvocationTargetException {
        ParamChecks.checkParam(context, Base64DecryptUtils.decrypt(new byte[]{}, 191));
        // Default when no device-specific check applies. Both subclasses override this.
        return false;
    }

    /**
     * Final, so each subclass gets the same rotation mapping. The size goes on the edge facing the
     * bar after rotation: for example, barSize 72 at ROTATION_90 gives Rect(72, 0, 0, 0), the left
     * edge, and at ROTATION_180 gives Rect(0, 0, 0, 72), the bottom edge.
     */
    public final Rect buildInsetRect(Context c, int barSize) {
        ParamChecks.checkParam(c, HexDecryptUtils.decrypt(new byte[]{}, 82));
        WindowManager wm = (WindowManager) c.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 26));
        // A missing window service stops here with an exception instead of returning an empty
        // rect.
        if (wm == null) throw new NullPointerException(Base64DecryptUtils.decrypt(new byte[]{}, 145));
        Display disp = wm.getDefaultDisplay();

        ParamChecks.checkNotNull(disp, Base64DecryptUtils.decrypt(new byte[]{}, 69));
        int rotation = disp.getRotation();
        Rect rect;
        switch (rotation) {
            case Surface.ROTATION_0:
                rect = new Rect(0, barSize, 0, 0);
                break;
            case Surface.ROTATION_90:
                rect = new Rect(barSize, 0, 0, 0);
                break;
            case Surface.ROTATION_180:
                rect = new Rect(0, 0, 0, barSize);
                break;
            case Surface.ROTATION_270:
                rect = new Rect(0, 0, barSize, 0);
                break;
            // Any rotation value other than the four Surface constants gets no inset.
            default:
                rect = new Rect(0, 0, 0, 0);
        }
        return rect;
    }
}
