/*
 * Maps a resource name and type to its id in the calling app's own package through
 * Resources.getIdentifier.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name (the channel SDK's screens name theirs); 0 where the
 * app has none under that name.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Looks only in the package of the given context; getIdentifier gives 0 for a missing
        // name, which callers must check before inflating or drawing with it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
