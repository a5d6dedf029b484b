package app.analytics.core.config.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import analytics.server.UploadServer;

import com.qq.e.base.IBase;
import com.sk.analytics.EventTracker;
import com.talmetec.AnalyticsTracker;
import com.zf.jmpd.mi.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.model.BaseSingleton;
import app.data.local.db.schema.EventUploadManager;
import app.stats.cache.StatsCache;

/** J20: com.talmetec.AnalyticsTracker, loaded in the hub, drives the session (AdRequest). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    public static class AdActivity extends Activity implements IBase {
    }

    private final List<Map<String, Object>> reported = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private EventTracker hub;
    private UploadServer server;

    @Before
    public void hubWithTracker() throws Exception {
        StatsCache.instance = null;
        EventUploadManager.instance = null;
        AdRequest.instance = new AdRequest() {
            @Override
            public void reportEvent(String eventName, Map<String, Object> params) {
                reported.add(params);
            }
        };
        BaseSingleton.Registry.getInstances().remove(EventTracker.class);
        hub = EventTracker.getInstance();
        Method loader = EventTracker.class.getDeclaredMethod("instantiateListener", String.class, android.content.Context.class);
        loader.setAccessible(true);
        loader.invoke(hub, AnalyticsTracker.class.getName(), app);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void gameParametersReachTheStatsCache() {
        hub.trackCustomParameter("{\"channel\":\"store\"}");
        Map<String, Object> common = new HashMap<>();
        common.put("server", "s1");
        hub.trackCommonParameter(common);

        assertEquals("store", StatsCache.getInstance().params.get("channel"));
        assertEquals(common, StatsCache.getInstance().sessionData);
    }

    @Test
    public void adActivityDurationIsRecorded() throws Exception {
        Activity ad = Robolectric.buildActivity(AdActivity.class).create().get();
        hub.activityOnCreate(ad);
        Thread.sleep(30);
        hub.activityOnResume(ad);

        assertEquals(1, reported.size());
        int duration = Integer.parseInt((String) reported.get(0).values().iterator().next());
        assertTrue(duration >= 30 && duration < 5000);
        assertEquals(0, AdRequest.getInstance().resumeTime);
        hub.activityOnResume(ad); // measured once per start mark
        assertEquals(1, reported.size());
    }

    @Test
    public void eventsAreStoredAndUploadedInABatch() throws Exception {
        EventUploadManager store = EventUploadManager.getInstance();
        store.initDatabases(app);
        HashMap<String, Object> crash = new HashMap<>();
        crash.put("trace", "first");
        hub.crashUpload("crash", crash);
        crash.put("trace", "second");
        hub.crashUpload("crash", crash);
        hub.crashUpload("crash_native", new HashMap<>(Map.of("trace", "native")));
        assertEquals(2, store.countEvents()); // one entry per event name; kept while the server is down

        server = UploadServer.start(app.getString(R.string.analytics_upload_url));
        hub.activityOnDestroy(Robolectric.buildActivity(Activity.class).get());

        JSONArray events = server.awaitBatches(1, 10, TimeUnit.SECONDS).get(0).getJSONArray("events");
        assertEquals(2, events.length());
        JSONObject first = events.getJSONObject(0);
        assertEquals("crash", first.getString("name"));
        assertEquals("second", first.getJSONObject("data").getString("trace"));
        for (int i = 0; i < 100 && store.countEvents() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, store.countEvents());

        hub.realTimeUpload("purchase", new HashMap<>(Map.of("amount", 6)));
        List<JSONObject> batches = server.awaitBatches(2, 10, TimeUnit.SECONDS);
        assertEquals("purchase", batches.get(1).getJSONArray("events").getJSONObject(0).getString("name"));
        assertEquals(0, store.countEvents());
    }
}
