package com.sk.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quavatec.EventReporter;
import com.talmetec.AnalyticsTracker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.model.BaseSingleton;

/**
 * J19: the hub hands the game's events to each plugin it loaded. The plugin class names come
 * from a hidden asset, so the test loads them through the hub's own loader by name.
 */
@RunWith(RobolectricTestRunner.class)
public class EventHubTest {
    static final List<String> received = new ArrayList<>();

    public static class RecordingPlugin extends AnalyticsTracker {
        @Override
        public synchronized void event(Context context, String name, HashMap<String, String> params) {
            received.add(name + params);
        }
    }

    @Before
    public void freshHub() {
        BaseSingleton.Registry.getInstances().remove(EventTracker.class);
        received.clear();
    }

    static void load(String className) throws Exception {
        Method loader = EventTracker.class.getDeclaredMethod("instantiateListener", String.class, Context.class);
        loader.setAccessible(true);
        loader.invoke(EventTracker.getInstance(), className, RuntimeEnvironment.getApplication());
    }

    @Test
    public void engineEventReachesEveryLoadedPlugin() throws Exception {
        load(RecordingPlugin.class.getName());
        load(RecordingPlugin.class.getName());
        load(String.class.getName()); // not a plugin: skipped
        HashMap<String, String> values = new HashMap<>();
        values.put("level", "3");

        EventReporter.reportEvent("level_up", values);
        EventReporter.reportEventJson("shop", "{\"item\":\"sword\"}");

        assertEquals(List.of("level_up{level=3}", "level_up{level=3}", "shop{item=sword}", "shop{item=sword}"), received);
    }
}
