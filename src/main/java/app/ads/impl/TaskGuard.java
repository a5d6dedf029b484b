/*
 * Reads the ad config once into static state. It then answers whether a placement may show by
 * comparing today's counts with the daily cap, the placement's limit and the campaign's limit,
 * bumping all three when the caller records the show. The counting methods are synchronized on the
 * class and start a new day when the clock's day number changes. The class also fits an overlay to
 * the safe area and posts state callbacks to the main thread.
 */
package app.ads.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.config.ConfigReader;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import ad.banner.internal.TimeSync;
import ad.banner.internal.ThreadUtils;
import ad.core.splash.ActivityProvider;
import app.ads.config.assets.session.SafeAreaUtils;
import app.ads.core.common.service.lifecycle.GameLifecycle;
import app.ads.impl.model.AdConfig;

/**
 * The ad service's guard: the ad config's caps (shown ads a day, a limit per placement and per
 * campaign, counted by the trusted clock's day), the game's overlay sized to the safe area, and
 * the game's callback told of an ad's state on the main thread.
 */
public final class TaskGuard {
    private static final String TAG = "TaskGuard";
    /** The entry of the app's config that holds the ad config (JSON). */
    public static final String CONFIG_KEY = "ad_config";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Whether the ad config is loaded: ads show only then. */
    public static boolean verified;
    public static AdConfig config;
    private static long countDay = -1;
    private static int dailyCount;
    private static final HashMap<String, Integer> placementCounts = new HashMap<>();
    private static final HashMap<String, Integer> campaignCounts = new HashMap<>();
    private static GameLifecycle pendingCallback;

    private TaskGuard() {
    }

    /** Loads the ad config from the app's config. */
    public static void initialize() {
        String text = ConfigReader.readValue(CONFIG_KEY);
        // Cleared first, so a missing, empty or unparsable entry leaves no config and verified
        // false, which blocks every ad.
        config = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                config = new AdConfig(new JSONObject(text));
            } catch (JSONException e) {
                Logger2.d(TAG, "ad config unreadable: " + e);
            }
        }
        verified = config != null;
    }

    /** A new day by the trusted clock starts the counts over. */
    public static synchronized void resetDailyCount() {
        // Days are whole 86,400,000 ms periods since the epoch, so they turn at midnight UTC; for
        // example, 172,800,000 ms is day 2.
        long day = TimeSync.getInstance().currentDate().getTime() / DAY_MILLIS;
        if (day != countDay) {
            countDay = day;
            dailyCount = 0;
            placementCounts.clear();
            campaignCounts.clear();
        }
    }

    /** The placement's limit a day; 0 (none) when the config has no such placement. */
    public static int getLimitFor(String placement) {
        // A limit of 0 means no limit, so placements missing from the config are not capped per
        // placement.
        if (config == null || config.placements == null) {
            return 0;
        }
        AdConfig.Placement item = config.placements.byName.get(placement);
        return item == null ? 0 : item.limit;
    }

    /** Whether the placement has reached its limit today. */
    public static synchronized boolean checkKey(String placement) {
        // Does not start a new day itself, so when called alone it reads the last counted day's
        // counts. For example, a limit of 3 and a count of 3 give true.
        return !under(getLimitFor(placement), count(placementCounts, placement));
    }

    /**
     * Whether an ad of the placement and campaign may show now: the config loaded, and today's
     * shown ads under the daily cap, the placement's and the campaign's limits. Counts it when asked.
     */
    public static synchronized boolean shouldShow(boolean record, String placement, String campaign) {
        resetDailyCount();
        // A missing display section gives a cap of 0, which means no daily cap. An unknown
        // campaign means no campaign limit.
        int daily = config == null || config.display == null ? 0 : config.display.daily;
        AdConfig.Campaign item = config == null || config.campaignsById == null ? null : config.campaignsById.get(campaign);
        boolean allowed = verified && under(daily, dailyCount) && !checkKey(placement)
                && (item == null || under(item.limit, count(campaignCounts, campaign)));
        // Counts are taken only when the show is allowed and recorded, so a check with record
        // false leaves them unchanged. The empty campaign is counted like any other.
        if (allowed && record) {
            dailyCount++;
            placementCounts.put(placement, count(placementCounts, placement) + 1);
            campaignCounts.put(campaign, count(campaignCounts, campaign) + 1);
        }
        return allowed;
    }

    private static boolean under(int limit, int count) {
        // A limit of 0 or below means unlimited; otherwise the count must stay below the limit, so
        // a limit of 2 allows counts 0 and 1.
        return limit <= 0 || count < limit;
    }

    private static int count(HashMap<String, Integer> counts, String name) {
        Integer count = counts.get(name);
        return count == null ? 0 : count;
    }

    /** Sizes the game's ad overlay to the current activity's safe area when its screen has a cutout. */
    public static void matchLayoutSize(FrameLayout overlay) {
        Activity activity = ActivityProvider.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        try {
            // Without a cutout the overlay keeps its layout, and a reflection failure is logged
            // and leaves the overlay unchanged too.
            if (SafeAreaUtils.hasCutout(activity)) {
                Rect area = SafeAreaUtils.getSafeArea(activity);
                // Width, height and the top-left margins come from the safe rectangle; for
                // example, a 1080 by 2200 area at (0, 80) gives those sizes and a top margin of
                // 80.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(area.width(), area.height());
                params.leftMargin = area.left;
                params.topMargin = area.top;
                overlay.setLayoutParams(params);
            }
        } catch (ReflectiveOperationException e) {
            Logger2.d(TAG, "no safe area: " + e);
        }
    }

    public static void setPendingCallback(GameLifecycle callback) {
        pendingCallback = callback;
    }

    /** Tells the game's callback (the pending one when none is given) the ad's state, on the main thread. */
    public static void scheduleClose(GameLifecycle callback, int state, String placement, String extra) {
        // The callback is chosen now, so a later setPendingCallback does not change a call already
        // posted. With neither callback set, nothing runs.
        GameLifecycle target = callback != null ? callback : pendingCallback;
        if (target != null) {
            ThreadUtils.runOnMain(() -> target.onState(state, placement, extra));
        }
    }
}
