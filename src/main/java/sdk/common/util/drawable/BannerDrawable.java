/*
 * Wraps a bitmap decoded from an asset in a BitmapDrawable that uses the activity's resources for
 * density.
 */
package sdk.common.util.drawable;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;

/**
 * A banner image from the app's assets; empty when the asset can't be read.
 */
public class BannerDrawable extends BitmapDrawable {
    private static final String TAG = "BannerDrawable";

    public BannerDrawable(Activity activity, String assetName) {
        // load runs before the superclass constructor, so it must be static; a null bitmap gives
        // an empty drawable.
        super(activity.getResources(), load(activity, assetName));
    }

    private static Bitmap load(Activity activity, String assetName) {
        try (InputStream in = activity.getAssets().open(assetName)) {
            // decodeStream returns null for data it cannot decode, without throwing IOException.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger2.d(TAG, "no banner image: " + e);
            return null;
        }
    }
}
