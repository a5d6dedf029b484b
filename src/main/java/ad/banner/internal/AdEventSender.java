/*
 * Forwards a named analytics event and its string parameters, unchanged, to the shared
 * EventTracker instance.
 */
package ad.banner.internal;

import android.content.Context;

import com.sk.analytics.EventTracker;

import java.util.HashMap;

public class AdEventSender {

    public static void send(Context context, String event, HashMap<String, String> params) {
        EventTracker.getInstance().event(context, event, params);
    }
}
