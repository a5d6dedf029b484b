/*
 * A FrameLayout that wraps a card's root view and carries the ids of its media, logo, caption,
 * title and description views. The nested builder collects those ids, then build puts the new view
 * at the root's place in its parent and adds the root inside it, filling it.
 */
package ad.view.banner.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A card's ad view: it takes the card's root in its place, and knows which of the root's views
 * are the media, the ad logo, the call to action, the title and the description.
 */
public class VideoAdView extends FrameLayout {
    /**
     * The builder object itself, not a copy, so setter calls made after build still change the ids
     * this view reports.
     */
    public final VideoAdViewBuilder ids;

    public VideoAdView(Context context, VideoAdViewBuilder ids) {
        super(context);
        this.ids = ids;
    }

    public static class VideoAdViewBuilder {
        private final View root;
        /**
         * Every id is 0 until its setter is called.
         */
        public int mediaViewId;
        public int logoViewId;
        public int captionId;
        public int titleId;
        public int descriptionId;

        public VideoAdViewBuilder(View root) {
            this.root = root;
        }

        public void setMediaViewId(int id) {
            mediaViewId = id;
        }

        public void setLogoViewId(int id) {
            logoViewId = id;
        }

        public void setCaptionId(int id) {
            captionId = id;
        }

        public void setTitleId(int id) {
            titleId = id;
        }

        public void setDescriptionId(int id) {
            descriptionId = id;
        }

        /** The ad view around the root, put where the root was. */
        public VideoAdView build() {
            VideoAdView adView = new VideoAdView(root.getContext(), this);
            // When the root is attached, the ad view takes its exact child index and layout
            // params, so the order and sizing of its siblings stay the same.
            ViewGroup parent = (ViewGroup) root.getParent();
            ViewGroup.LayoutParams params = root.getLayoutParams();
            if (parent != null) {
                int index = parent.indexOfChild(root);
                // The root is removed first because a view cannot have two parents, and it is
                // added to the ad view below.
                parent.removeViewAt(index);
                parent.addView(adView, index, params);
            } else if (params != null) {
                // A detached root passes its params on, so the ad view keeps the root's sizing
                // when it is attached later.
                adView.setLayoutParams(params);
            }
            // The root's previous params are replaced; it now fills the ad view.
            adView.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return adView;
        }
    }
}
