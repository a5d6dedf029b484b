/*
 * Reads a context's display metrics to convert dp to pixels and to size the width an ad may take.
 */
package app.cache.file.notify.UnitConverter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import ad.banner.internal.IntPair;

/**
 * Screen sizes and dp to pixel conversion.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Multiplies by density and rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5,
     * which rounds to 28.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }

    /** The activity's width, kept within maxWidth when that is set. */
    public static int getAdWidth(Activity activity, int maxWidth) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // A maxWidth of zero or less means no cap. A width of 1080 with maxWidth 720 gives 720,
        // and with 0 gives 1080.
        return maxWidth > 0 ? Math.min(width, maxWidth) : width;
    }
}
