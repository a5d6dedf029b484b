package ad.banner.internal;

import android.content.Context;

import java.util.HashMap;

public class AdEventSender {

    public static void send(Context context, String event, HashMap<String, String> params) {
        EventReporter.reportX2Data(context, event, params);
    }
}
