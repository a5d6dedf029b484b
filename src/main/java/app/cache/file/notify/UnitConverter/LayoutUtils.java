/*
 * Detaches a view from its parent so it can be added elsewhere; a null view, or a parent that is
 * not a ViewGroup, is left alone.
 */
package app.cache.file.notify.UnitConverter;

import android.view.View;
import android.view.ViewGroup;

public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
