package ads.bridge.host.model;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public interface AdActionHandler {
    void handleClick(View view, String value);

    Activity getActivity();

    /** Puts a banner's container in the ads' layer of that name. */
    void addBannerView(FrameLayout bannerView, String containerName);

    /** Puts a full-size ad container in the ads' layer of that name. */
    void attachToContainer(FrameLayout container, String containerName);
}
