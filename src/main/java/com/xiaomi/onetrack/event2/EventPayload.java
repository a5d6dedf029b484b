/*
 * Models a tracked event in two ways. The first is a mutable record of name, session id, source,
 * priority, extras and times, built through Builder and checked by isValid. The second is a set of
 * static buildEvent helpers that assemble the JSONObject payload sent for an event. The buildEvent
 * overloads share one shape: write the event name, add device and install identifiers unless
 * limited activation is set, then add device, app, network and configuration fields under the
 * PayloadKeys names. The string overload takes its timestamp, app id, channel and IP pair from the
 * clock, Configuration and ConfigStore, while the TrackEvent overload takes them from the event
 * itself.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.TrackEvent;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.CpuInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.FeatureUtils;
import com.xiaomi.onetrack.util.InstanceIdProvider;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ValueFormatter;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.http.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    private static final String TAG = null;

    /**
     * Priority levels stored in priority. A Builder that never calls setPriority yields 0, which
     * equals PRIORITY_LOW.
     */
    public static final int PRIORITY_LOW = 0;

    public static final int PRIORITY_HIGH = 2;

    public static final int PRIORITY_NORMAL = 1;
    private String source;
    private long timestamp;
    private int priority;
    private String name;
    private String sessionId;
    private JSONObject extras;
    private long sendTime;

    /**
     * Copies each Builder field. extras is the same JSONObject reference the Builder held, so
     * later changes made to it through either object show up in both.
     */
    private EventPayload(Builder builder) {
        timestamp = builder.timestamp;
        name = builder.name;
        sessionId = builder.sessionId;
        source = builder.source;
        priority = builder.priority;
        extras = builder.extras;
        sendTime = builder.sendTime;
    }

    /**
     * Leaves all fields at their Java defaults (0 and null), so isValid returns false until
     * extras, name and sessionId are set through the setters.
     */
    public EventPayload() {
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSource() {
        return source;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public long getSendTime() {
        return sendTime;
    }

    /**
     * Returns true only when extras is non-null, extras contains both required keys, and name and
     * sessionId are non-empty. TextUtils.isEmpty treats null and "" alike, so name "open" with
     * sessionId "" gives false. Any exception along the way is logged and reported as invalid
     * rather than thrown.
     */
    public boolean isValid() {
        try {
            if (extras == null) return false;
            if (!extras.has(Base64DecryptUtils.decrypt(new byte[]{}, 242)) ||
                    !extras.has(Base64DecryptUtils.decrypt(new byte[]{}, 182))) return false;
            if (TextUtils.isEmpty(name) ||
                    TextUtils.isEmpty(sessionId)) return false;
            return true;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 50), e);
        }
        return false;
    }

    /**
     * Fluent builder in which each setter returns this so calls can chain. Fields that are never
     * set stay 0 or null in the built payload.
     */
    public static class Builder {
        private long timestamp;
        private String name;
        private String sessionId;
        private String source;
        private int priority;
        private JSONObject extras;
        private long sendTime;

        public Builder setTimestamp(long val) {
            this.timestamp = val;
            return this;
        }

        public Builder setName(String val) {
            this.name = val;
            return this;
        }

        public Builder setSessionId(String val) {
            this.sessionId = val;
            return this;
        }

        public Builder setSource(String val) {
            this.source = val;
            return this;
        }

        public Builder setPriority(int val) {
            this.priority = val;
            return this;
        }

        public Builder setExtras(JSONObject value) {
            this.extras = value;
            return this;
        }

        /**
         * Each call creates a new EventPayload from the Builder's current values, so one Builder
         * can produce several payloads.
         */
        public EventPayload build() {
            return new EventPayload(this);
        }

        public Builder setSendTime(long value) {
            this.sendTime = value;
            return this;
        }
    }

    /**
     * JSON key names written by the buildEvent methods, computed once when the class is
     * initialized. Both buildEvent paths use the same keys, except EVENT_SOURCE, which only the
     * TrackEvent overload writes.
     */
    public static class PayloadKeys {
        public static String EVENT_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 47);
        public static String IMEI = HexDecryptUtils.decrypt(new byte[]{}, 7);
        public static String OAID = HexDecryptUtils.decrypt(new byte[]{}, 212);
        public static String SECONDARY_ID = Base64DecryptUtils.decrypt(new byte[]{}, 248);
        public static String GAID = HexDecryptUtils.decrypt(new byte[]{}, 44);
        public static String ALTERNATE_ID = HexDecryptUtils.decrypt(new byte[]{}, 81);
        public static String INSTANCE_ID = HexDecryptUtils.decrypt(new byte[]{}, 148);
        public static String MANUFACTURER = HexDecryptUtils.decrypt(new byte[]{}, 230);
        public static String MODEL = HexDecryptUtils.decrypt(new byte[]{}, 62);
        public static String PLATFORM = HexDecryptUtils.decrypt(new byte[]{}, 6);
        public static String OS_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 199);
        public static String ANDROID_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 161);
        public static String REGION = HexDecryptUtils.decrypt(new byte[]{}, 175);
        public static String APP_ID = Base64DecryptUtils.decrypt(new byte[]{}, 7);
        public static String APP_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 206);
        public static String APP_PACKAGE = Base64DecryptUtils.decrypt(new byte[]{}, 229);
        public static String CHANNEL = Base64DecryptUtils.decrypt(new byte[]{}, 121);
        public static String TIMESTAMP = HexDecryptUtils.decrypt(new byte[]{}, 78);
        public static String NETWORK_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 171);
        public static String BUILD_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 235);
        public static String LANGUAGE = Base64DecryptUtils.decrypt(new byte[]{}, 81);
        public static String PLUGIN_ID = Base64DecryptUtils.decrypt(new byte[]{}, 11);
        public static String SDK_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 184);
        public static String IPV4 = Base64DecryptUtils.decrypt(new byte[]{}, 115);
        public static String IPV6 = HexDecryptUtils.decrypt(new byte[]{}, 198);
        public static String SYSTEM_VERSION_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 1);
        public static String MODE = Base64DecryptUtils.decrypt(new byte[]{}, 191);
        public static String REPORT_CONFIG = Base64DecryptUtils.decrypt(new byte[]{}, 24);
        public static String DEBUG = HexDecryptUtils.decrypt(new byte[]{}, 120);
        public static String CPU_INFO = Base64DecryptUtils.decrypt(new byte[]{}, 118);
        public static String HARDWARE = Base64DecryptUtils.decrypt(new byte[]{}, 137);
        public static String DUA = HexDecryptUtils.decrypt(new byte[]{}, 199);
        public static String LIMITED_ACTIVATION = Base64DecryptUtils.decrypt(new byte[]{}, 180);
        public static String RESERVED_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 48);
        public static String EVENT_SOURCE = HexDecryptUtils.decrypt(new byte[]{}, 72);
    }

    /**
     * Delegates with an empty pluginId, so putPluginId falls back to the plugin id from config.
     */
    public static JSONObject buildEvent(String eventName, Configuration config, OneTrack.IEventHook eventHook,
                                        CpuInfo cpuInfo, boolean isLimitedActivation, boolean isDua)
            throws JSONException {
        return buildEvent(eventName, config, eventHook, "", cpuInfo, isLimitedActivation, isDua);
    }

    /**
     * Builds a fresh payload for eventName. config and cpuInfo are dereferenced on every path, so
     * both must be non-null, while eventHook may be null.
     */
    public static JSONObject buildEvent(String eventName, Configuration config, OneTrack.IEventHook eventHook,
                                        String pluginId, CpuInfo cpuInfo, boolean isLimitedActivation, boolean isDua) throws JSONException {
        JSONObject event = new JSONObject();
        Context context = AppContext.getContext();

        event.put(PayloadKeys.EVENT_NAME, eventName);
        // With limited activation set, nothing in this block is written: no IMEI, OAID, GAID,
        // instance id, plugin id, IP pair or system version name. The common fields below,
        // including LIMITED_ACTIVATION set to true, are still written.
        if (!isLimitedActivation) {
            // When the device reports a system region, that region decides between international
            // and domestic; otherwise config.isInternational() decides. Example: hasSystemRegion()
            // false and config.isInternational() true takes the GAID branch.
            if ((FeatureUtils.hasSystemRegion() ? FeatureUtils.isInternationalRegion() : config.isInternational())) {
                // In the international branch the advertising id is added only for events the hook
                // marks as recommended, and only when the id is non-empty. A null hook means no
                // GAID at all.
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String gaid = DeviceUtil.getAdvertisingId(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        event.put(PayloadKeys.GAID, gaid);
                    }
                }
            } else {
                // The domestic branch writes the IMEI hash and OAID. With org.json, putting a null
                // value removes the key instead of storing null.
                String imei = DeviceUtil.getImeiHashB(context);
                event.put(PayloadKeys.IMEI, imei);
                event.put(PayloadKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            event.put(PayloadKeys.INSTANCE_ID, InstanceIdProvider.getInstance().getInstanceId());
            putPluginId(event, config, pluginId);
            putOptionalIds(event, context);
            event.put(PayloadKeys.SYSTEM_VERSION_NAME, FeatureUtils.getSystemVersionName());
        }

        event.put(PayloadKeys.MANUFACTURER, DeviceUtil.getManufacturer());
        event.put(PayloadKeys.MODEL, DeviceUtil.getDeviceModel());
        event.put(PayloadKeys.PLATFORM, Base64DecryptUtils.decrypt(new byte[]{}, 162));
        event.put(PayloadKeys.ANDROID_VERSION, FeatureUtils.getAndroidVersion());
        event.put(PayloadKeys.OS_VERSION, FeatureUtils.getOsVersion());
        event.put(PayloadKeys.REGION, FeatureUtils.getRegion());
        event.put(PayloadKeys.APP_VERSION, AppContext.getAppVersion());
        // Timestamp is the moment the payload is built, not when the event happened.
        event.put(PayloadKeys.TIMESTAMP, System.currentTimeMillis());
        event.put(PayloadKeys.BUILD_TYPE, FeatureUtils.getBuildType());
        event.put(PayloadKeys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        event.put(PayloadKeys.LANGUAGE, FeatureUtils.getLanguage());
        event.put(PayloadKeys.SDK_VERSION, Base64DecryptUtils.decrypt(new byte[]{}, 14));

        // isDua picks the ad-event app id instead of the regular one, and the flag itself is also
        // written under DUA.
        if (isDua) {
            event.put(PayloadKeys.APP_ID, config.getAdEventAppId());
        } else {
            event.put(PayloadKeys.APP_ID, config.getAppId());
        }
        event.put(PayloadKeys.DUA, isDua);

        event.put(PayloadKeys.APP_PACKAGE, AppContext.getAppPackage());
        // An empty or null configured channel falls back to a fixed default string.
        String channel = TextUtils.isEmpty(config.getChannel()) ? Base64DecryptUtils.decrypt(new byte[]{}, 168) : config.getChannel();
        event.put(PayloadKeys.CHANNEL, channel);
        // A null mode in config is reported as the APP mode type.
        String mode = config.getMode() != null ? config.getMode().getType() : OneTrack.Mode.APP.getType();
        event.put(PayloadKeys.MODE, mode);
        event.put(PayloadKeys.REPORT_CONFIG, ValueFormatter.format(ConfigStore.getReportConfig()));
        // DEBUG is written only when debug logging is on; otherwise the key is absent rather than
        // false.
        if (Logger2.debugMode) {
            event.put(PayloadKeys.DEBUG, true);
        }
        event.put(PayloadKeys.CPU_INFO, cpuInfo.getInfo());
        event.put(PayloadKeys.HARDWARE, DeviceUtil.getHardwareProperty());
        event.put(PayloadKeys.LIMITED_ACTIVATION, isLimitedActivation);
        return event;
    }

    /**
     * Same payload shape as the string overload, but the fields that describe the event come from
     * oneTrackEvent: name, timestamp, app id, channel and IP pair. The plugin id always comes from
     * config, the DUA flag is only recorded and does not choose the app id, and EVENT_SOURCE is
     * added at the end.
     */
    public static JSONObject buildEvent(TrackEvent oneTrackEvent, Configuration config,
                                        OneTrack.IEventHook eventHook, CpuInfo cpuInfo, boolean isLimitedActivation,
                                        boolean isDua) throws JSONException {
        JSONObject oneTrackEventPayload = new JSONObject();
        Context context = AppContext.getContext();

        oneTrackEventPayload.put(PayloadKeys.EVENT_NAME, oneTrackEvent.getName());
        if (!isLimitedActivation) {
            if (FeatureUtils.hasSystemRegion() ? FeatureUtils.isInternationalRegion() : config.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(oneTrackEvent.getName())) {
                    String gaid = DeviceUtil.getAdvertisingId(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        oneTrackEventPayload.put(PayloadKeys.GAID, gaid);
                    }
                }
            } else {
                String imei = DeviceUtil.getImeiHashB(context);
                oneTrackEventPayload.put(PayloadKeys.IMEI, imei);
                oneTrackEventPayload.put(PayloadKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            oneTrackEventPayload.put(PayloadKeys.INSTANCE_ID, InstanceIdProvider.getInstance().getInstanceId());
            oneTrackEventPayload.put(PayloadKeys.PLUGIN_ID, config.getPluginId());

            // The IP pair is written only when the event carries both values, matching
            // putOptionalIds but reading from the event instead of ConfigStore.
            if (!TextUtils.isEmpty(oneTrackEvent.getIpv4()) && !TextUtils.isEmpty(oneTrackEvent.getIpv6())) {
                oneTrackEventPayload.put(PayloadKeys.IPV4, oneTrackEvent.getIpv4());
                oneTrackEventPayload.put(PayloadKeys.IPV6, oneTrackEvent.getIpv6());
            }

            oneTrackEventPayload.put(PayloadKeys.SYSTEM_VERSION_NAME, FeatureUtils.getSystemVersionName());
        }
        oneTrackEventPayload.put(PayloadKeys.DUA, isDua);

        oneTrackEventPayload.put(PayloadKeys.MANUFACTURER, DeviceUtil.getManufacturer());
        oneTrackEventPayload.put(PayloadKeys.MODEL, DeviceUtil.getDeviceModel());
        oneTrackEventPayload.put(PayloadKeys.PLATFORM, HexDecryptUtils.decrypt(new byte[]{}, 185));
        oneTrackEventPayload.put(PayloadKeys.ANDROID_VERSION, FeatureUtils.getAndroidVersion());
        oneTrackEventPayload.put(PayloadKeys.OS_VERSION, FeatureUtils.getOsVersion());
        oneTrackEventPayload.put(PayloadKeys.REGION, FeatureUtils.getRegion());
        oneTrackEventPayload.put(PayloadKeys.APP_VERSION, AppContext.getAppVersion());
        // Uses the event's own timestamp, so a payload built later still carries the original
        // event time.
        oneTrackEventPayload.put(PayloadKeys.TIMESTAMP, oneTrackEvent.getTimestamp());
        oneTrackEventPayload.put(PayloadKeys.BUILD_TYPE, FeatureUtils.getBuildType());
        oneTrackEventPayload.put(PayloadKeys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        oneTrackEventPayload.put(PayloadKeys.LANGUAGE, FeatureUtils.getLanguage());
        oneTrackEventPayload.put(PayloadKeys.SDK_VERSION, Base64DecryptUtils.decrypt(new byte[]{}, 153));

        // App id is taken from the event whatever isDua is.
        oneTrackEventPayload.put(PayloadKeys.APP_ID, oneTrackEvent.getAppId());
        oneTrackEventPayload.put(PayloadKeys.APP_PACKAGE, AppContext.getAppPackage());
        String channel = TextUtils.isEmpty(oneTrackEvent.getChannel()) ? HexDecryptUtils.decrypt(new byte[]{}, 226) : oneTrackEvent.getChannel();
        oneTrackEventPayload.put(PayloadKeys.CHANNEL, channel);
        String mode = config.getMode() != null ? config.getMode().getType() : OneTrack.Mode.APP.getType();
        oneTrackEventPayload.put(PayloadKeys.MODE, mode);
        oneTrackEventPayload.put(PayloadKeys.REPORT_CONFIG, ValueFormatter.format(ConfigStore.getReportConfig()));
        if (Logger2.debugMode) {
            oneTrackEventPayload.put(PayloadKeys.DEBUG, true);
        }
        oneTrackEventPayload.put(PayloadKeys.CPU_INFO, cpuInfo.getInfo());
        oneTrackEventPayload.put(PayloadKeys.HARDWARE, DeviceUtil.getHardwareProperty());
        oneTrackEventPayload.put(PayloadKeys.LIMITED_ACTIVATION, isLimitedActivation);
        oneTrackEventPayload.put(PayloadKeys.EVENT_SOURCE, Base64DecryptUtils.decrypt(new byte[]{}, 8));
        return oneTrackEventPayload;
    }

    // Both values are added only when both are present
    private static void putOptionalIds(JSONObject event, Context context) throws JSONException {
        // Both values are read from ConfigStore. Example: ipv4 set but ipv6 empty or null writes
        // neither key.
        String ipv4 = ConfigStore.getIpv4();
        String ipv6 = ConfigStore.getIpv6();
        if (!TextUtils.isEmpty(ipv4) && !TextUtils.isEmpty(ipv6)) {
            event.put(PayloadKeys.IPV4, ipv4);
            event.put(PayloadKeys.IPV6, ipv6);
        }
    }

    /**
     * A non-empty explicit pluginId wins, and null or "" falls back to config.getPluginId().
     * Example: the six-argument buildEvent passes "", so it always reports the configured id.
     */
    private static void putPluginId(JSONObject event, Configuration config, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            event.put(PayloadKeys.PLUGIN_ID, pluginId);
        } else {
            event.put(PayloadKeys.PLUGIN_ID, config.getPluginId());
        }
    }

    /**
     * These setters change a payload after construction, such as one made with the public
     * constructor. isValid reads whatever values are current when it is called.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
