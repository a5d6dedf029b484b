/*
 * Base class for ad agents, implementing AdActionHandler. It supplies the activity tracked by
 * ActivityProvider and places views in containers that AdManager looks up by name. It also sends
 * timed-out request payloads to AdTracker and logs clicks under the subclass's simple name.
 */
package ads.bridge.host.host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import ad.core.splash.ActivityProvider;
import ads.bridge.host.model.AdActionHandler;
import ads.bridge.host.model.AdManager;
import ads.bridge.host.model.AdPayload;
import app.adinfo.report.AdTracker;
import com.xiaomi.onetrack.util.Logger2;

/**
 * What every ad kind's agent shares: the activity the ads are shown over, the ads' layers their views
 * are put in, and the report of a request that timed out.
 */
public abstract class BaseAgent implements AdActionHandler {
    /**
     * Taken from the runtime class, so logs name the concrete agent rather than BaseAgent.
     */
    protected final String TAG = getClass().getSimpleName();

    public void report(AdPayload payload) {
        Map<String, Object> params = new HashMap<>();
        // The payload travels as its JSON form under the key "payload" of the "ad_timeout" event.
        params.put("payload", payload.toJson());
        AdTracker.track("ad_timeout", params);
    }

    @Override
    public void handleClick(View view, String value) {
        Logger2.d(TAG, "click " + value);
    }

    @Override
    public Activity getActivity() {
        // Null when no activity is tracked or when the tracked one has been collected.
        return ActivityProvider.getInstance().getCurrentActivity();
    }

    @Override
    public void addBannerView(FrameLayout bannerView, String containerName) {
        // Added with the banner view's own layout params, or the container's defaults when it has
        // none.
        AdManager.getManager().getContainer(containerName).addView(bannerView);
    }

    @Override
    public void attachToContainer(FrameLayout container, String containerName) {
        // Unlike addBannerView, this forces match-parent params, so the container fills the named
        // container.
        AdManager.getManager().getContainer(containerName).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
