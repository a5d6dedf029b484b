/*
 * Collects analytics events through one shared instance and routes each to a local cache, a
 * pending record or an upload store, while also receiving app and activity lifecycle callbacks.
 * Until init has run every step without throwing, reportEvent only records events in StatsCache.
 * Once init succeeds, each event passes checkAndSkipEvent, gets shared fields from
 * fillCommonParams, and then goes either to ActiveFlagHolder-enabled pending records or into the
 * EventUploadManager store, with an upload once 30 events are stored. The resumeTime field links
 * markActive, onActivityCreated and onActivityResumed so that one elapsed span can be measured and
 * reported.
 */
package app.analytics.core.config.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.Prefs;
import ad.banner.internal.TimeSync;
import app.ads.core.app.session.ActivityTracker;
import app.analytics.core.config.DeviceInfo;
import app.data.local.db.schema.EventUploadManager;
import app.stats.cache.StatsCache;

public class AdRequest {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    public static AdRequest instance;
    /**
     * Becomes true only after every step of init returns normally, so a failed init leaves it
     * false and a later init call runs all steps again.
     */
    public boolean initialized = false;
    /**
     * Start mark in milliseconds taken from TimeSync, where 0 means no mark. onActivityCreated and
     * markActive set it only while it is 0, and onActivityResumed consumes it and resets it.
     */
    public long resumeTime = 0;
    public long lastActiveTime = 0;
    public Context context;

    public static AdRequest getInstance() {
        if (instance == null) {
            instance = new AdRequest();
        }
        return instance;
    }

    /**
     * Returns at once once initialized, otherwise stores the context and runs the module steps in
     * the order below. Any Throwable is caught and logged, so callers never see a failure.
     */
    public void init(Context application) {
        if (initialized) return;
        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 5));
        this.context = application;
        try {
            initModules();
            StatsCache.getInstance().saveInt(Base64DecryptUtils.decrypt(new byte[]{}, 63), 0);
            ActiveFlagHolder.getInstance().loadFlags();
            TimeSync.getInstance().syncTime();
            EventUploadManager.getInstance().initDatabases(application);
            DeviceInfo.getInstance().loadDeviceInfo();
            ActivityTracker.getInstance().restore();
            AdCallback.getInstance().start();
            StatsCache.getInstance().restoreParams();
            StatsCache.getInstance().loadSessionData();
            EventUploadManager.getInstance().flushEvents();
            // Reached only when every call above returned without throwing.
            this.initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 69) + e);
        }
    }

    public void initModules() {
        StatsCache.getInstance().markStartTime();
    }

    public void onAppStarted(Application application) {
        StatsCache.getInstance().restoreEventRecords();
    }

    public void onAppCreate() {
        recordInstallTime();
    }

    public void onActivityPaused(Activity activity) {
        markActive();
    }

    public void onActivityDestroy() {
        flushPending();
    }

    public void onActivityCreated(Activity activity) {
        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 145) + activity.getLocalClassName());
        // Only activities implementing IBase set the mark, and an existing mark is kept, so the
        // earliest such creation wins.
        if ((activity instanceof IBase) && resumeTime == 0) {
            resumeTime = TimeSync.getInstance().currentDate().getTime();
        }
    }

    public void onActivityResumed(Activity activity) {
        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 175) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 51) + this.resumeTime);
            // Uses the same lock as reportEvent, so reading and clearing resumeTime cannot
            // interleave with event handling on another thread.
            synchronized (this) {
                // Elapsed time since the stored start mark, reported once and then reset
                if (this.resumeTime > 0) {
                    // For example, with resumeTime 1000 and a current time of 4500, the duration
                    // is 3500 ms.
                    int duration = (int) (TimeSync.getInstance().currentDate().getTime() - this.resumeTime);
                    this.resumeTime = 0;
                    // A zero or negative span, from an unchanged or earlier clock reading, is
                    // dropped, but the mark has already been cleared.
                    if (duration > 0) {
                        ActivityTracker.getInstance().sendReport(duration);
                    }
                }
            }
            // Runs on every IBase resume, even when there was no mark to report.
            EventUploadManager.getInstance().uploadEvents();
        }
    }

    public void reportEvent(String eventName, Map<String, Object> params) {
        synchronized (this) {
            try {
                if (checkAndSkipEvent(eventName, params)) {
                    return;
                }

                // A non-null params map is filled in place, so the caller's own map receives all
                // the added fields.
                Map<String, Object> eventParams = (params == null) ? new HashMap<>() : params;
                // Only these two event names get the time fields from buildTimeParams merged in.
                if (Base64DecryptUtils.decrypt(new byte[]{}, 127).equals(eventName) || HexDecryptUtils.decrypt(new byte[]{}, 25).equals(eventName)) {
                    eventParams.putAll(StatsCache.getInstance().buildTimeParams(eventName, 0));
                }

                // Runs after the time fields are merged, so any common field with the same key
                // overwrites them.
                fillCommonParams(eventName, eventParams);
                // Before initialisation events are only kept in the local cache
                if (!this.initialized) {
                    StatsCache.getInstance().recordEvent(eventName, eventParams);
                    return;
                }
                ActivityTracker.getInstance().onEvent(eventName, eventParams);

                // Events enabled in ActiveFlagHolder are handed to recordEvent instead of being
                // serialized into the store.
                if (!tryReportPending(eventName, eventParams)) {
                    String jsonStr = new JSONObject(eventParams).toString();
                    EventUploadManager.getInstance().insertEvent(eventName, jsonStr);
                }

                // Upload once enough events have been stored
                if (EventUploadManager.getInstance().countEvents() >= 30) {
                    // The count is read after the insert, so with 29 events already stored, the
                    // 30th triggers the upload. Events routed to pending records also reach this
                    // check.
                    EventUploadManager.getInstance().uploadEvents();
                }
            } catch (Throwable e) {
                // All failures are swallowed here, and the caller gets no signal.
                e.printStackTrace();
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 62) + e);
            }
        }
    }

    public void trackEvent(String eventName, HashMap<String, String> params) {
        StatsCache.getInstance().reportEvent(eventName, params);
    }

    /**
     * Returns true when the event was diverted to EventUploadManager.recordEvent, which tells
     * reportEvent to skip the JSON insert.
     */
    public final boolean tryReportPending(String eventName, Map<String, Object> eventParams) {
        if (ActiveFlagHolder.getInstance().isEnabled(eventName)) {
            EventUploadManager.getInstance().recordEvent(eventName, eventParams);
            return true;
        }
        return false;
    }

    public void dispatchEvent(String eventName, HashMap<String, Object> params) {
        EventUploadManager.getInstance().recordEvent(eventName, params);
    }

    /**
     * Compares the current time with a stored time, which defaults to 0, against a 24-hour span of
     * 86,400,000 ms. With nothing stored, the elapsed value equals the current epoch time, so the
     * first tag is returned.
     */
    public String getRetentionTag() {
        long lastSessionTime = Prefs.getLong(HexDecryptUtils.decrypt(new byte[]{}, 38), 0L);
        long elapsedSinceInstall = TimeSync.getInstance().currentDate().getTime() - lastSessionTime;
        if (elapsedSinceInstall >= 1000 * 60 * 60 * 24) {
            return HexDecryptUtils.decrypt(new byte[]{}, 76);
        } else {
            return Base64DecryptUtils.decrypt(new byte[]{}, 171);
        }
    }

    /**
     * Each call adds 1 to two StatsCache counters, so every event that gets this far consumes two
     * sequence values.
     */
    public void fillCommonParams(String eventName, Map<String, Object> params) {
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 205), eventName);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), TimeSync.getInstance().currentDate().getTime());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), UUID.randomUUID().toString());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), StatsCache.getInstance().addToCounter(HexDecryptUtils.decrypt(new byte[]{}, 36), 1));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), StatsCache.getInstance().addToCounter(Base64DecryptUtils.decrypt(new byte[]{}, 26), 1));
        // Stored as 1 or 0, depending on whether TimeSync reports itself synced.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 46), (TimeSync.getInstance().synced ? 1 : 0));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 211), Prefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 48), ""));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 9), TimeSync.getInstance().getSyncOffset());

        HashMap<String, Object> sessionData = StatsCache.getInstance().sessionData;
        if (sessionData != null && sessionData.size() > 0) {
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 165) + sessionData);
            // Session data is merged last, so any of its keys override the common fields written
            // above.
            params.putAll(sessionData);
        }
    }

    /**
     * Builds the entry with ActivityTracker and sends it through the full reportEvent path,
     * including the skip checks.
     */
    public void reportPageAction(int pageType, String pageName, String actionName) {
        HashMap<String, Object> eventParams = ActivityTracker.getInstance().buildEntry(pageType, pageName, actionName);
        reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 10), eventParams);
    }

    public void setCommonParams(Map<String, Object> params) {
        StatsCache.getInstance().updateSessionData(params);
    }

    /**
     * Updates the stored event under this name and then flushes right away, without going through
     * reportEvent.
     */
    public void sendEventJson(String eventName, HashMap<String, Object> params) {
        EventUploadManager.getInstance().updateEvent(eventName, new JSONObject(params).toString());
        EventUploadManager.getInstance().flushEvents();
    }

    /**
     * Always refreshes lastActiveTime, but sets resumeTime only when there is no mark, so repeated
     * pauses keep the earliest mark.
     */
    public void markActive() {
        this.lastActiveTime = TimeSync.getInstance().currentDate().getTime();
        if (this.resumeTime == 0) {
            this.resumeTime = TimeSync.getInstance().currentDate().getTime();
        }
    }

    public void setCustomParam(String eventName) {
        StatsCache.getInstance().loadParams(eventName);
    }

    public void flushPending() {
        AdCallback.getInstance().flush();
    }

    public void saveToken(String token) {
        Prefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 119), token);
    }

    /**
     * Writes the current time only when the value read back is 0, so later launches keep the first
     * recorded time.
     */
    public void recordInstallTime() {
        long TYPE_INFO = Prefs.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 112), 0);
        if (TYPE_INFO == 0) {
            Prefs.putLong(HexDecryptUtils.decrypt(new byte[]{}, 117), TimeSync.getInstance().currentDate().getTime());
        }
    }

    /**
     * Returns true to skip normal handling. The checks run in order: a session count of 0 skips
     * every event; a matching Prefs mode skips events that ActiveFlagHolder has not queued; and an
     * event already indexed in ActiveFlagHolder has its entry replaced by updateAt with the raw
     * caller params, which have no common fields.
     */
    public boolean checkAndSkipEvent(String eventName, Map<String, Object> params) {
        int sessionCount = StatsCache.getInstance().getSessionCount();
        if (sessionCount == 0) {
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 213));
            return true;
        }
        String debugMode = Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 186), "");
        if (HexDecryptUtils.decrypt(new byte[]{}, 20).equals(debugMode) && !ActiveFlagHolder.getInstance().isQueued(eventName)) {
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 16), eventName + Base64DecryptUtils.decrypt(new byte[]{}, 106) + debugMode + Base64DecryptUtils.decrypt(new byte[]{}, 235));
            return true;
        }
        int index = ActiveFlagHolder.getInstance().indexOf(eventName);
        if (index != -1) {
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 63) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 192) + params);
            ActiveFlagHolder.getInstance().updateAt(index, eventName, params);
            return true;
        }
        return false;
    }
}
