package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView: the served library decodes GIFs in an Android
 * native library, which can't load on this host; this one shows its drawables as a plain ImageView.
 */
public class GifImageView extends ImageView {

    /**
     * Only this constructor exists here, while the library's GifImageView also has one taking an
     * AttributeSet, so a layout XML that names this class can't inflate it.
     */
    public GifImageView(Context context) {
        super(context);
    }
}
