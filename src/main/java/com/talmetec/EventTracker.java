/*
 * Static wrappers pass named events to com.sk.analytics.EventTracker, using the application object
 * from ActivityProvider's tracker. Every method catches any Throwable and only prints it, so an
 * analytics failure never reaches the caller. Callers can send a converted object map, a string
 * map as given, or a name-only event that gains extra fields for one fixed name.
 */
package com.talmetec;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;

import java.util.HashMap;
import java.util.Map;

import ad.core.splash.ActivityProvider;

public final class EventTracker {

    private static boolean initialized;

    private EventTracker() {
    }

    /**
     * 上报事件，并可附带参数.
     *
     * @param eventName 事件名
     * @param params    参数（可为 null）
     */
    public static void trackEvent(String eventName, Map<String, Object> params) {
        try {
            // Each value becomes text by concatenation, so a null value is sent as the string
            // "null", and a null params map sends an empty map.
            HashMap<String, String> stringParams = new HashMap<>();
            if (params != null) {
                for (String key : params.keySet()) {
                    stringParams.put(key, params.get(key) + "");
                }
            }
            com.sk.analytics.EventTracker.getInstance().event(ActivityProvider.getTracker().getApplication(), eventName, stringParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报事件; 事件名为特定值时, 额外附带四项配置值.
     *
     * @param eventName 事件名
     */
    public static void trackDeviceEvent(String eventName) {

        try {
            HashMap<String, String> info = new HashMap<>();

            // Only one event name gets the four config values, read at call time through
            // ConfigReader; any other name, null included, is sent without parameters.
            if (TextUtils.equals(eventName, HexDecryptUtils.decrypt(new byte[]{}, 122))) {
                info.put(Base64DecryptUtils.decrypt(new byte[]{}, 35), ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[]{}, 132)));
                info.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[]{}, 156)));
                info.put(Base64DecryptUtils.decrypt(new byte[]{}, 255), ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 253)));
                info.put(HexDecryptUtils.decrypt(new byte[]{}, 173), ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[]{}, 90)));
                com.sk.analytics.EventTracker.getInstance().event(ActivityProvider.getTracker().getApplication(), eventName, info);
            } else {
                com.sk.analytics.EventTracker.getInstance().event(ActivityProvider.getTracker().getApplication(), eventName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 仅读取初始化标志, 无其他作用.
     */
    public static void isInitialized() {
        boolean is_initialized = initialized;
    }

    /**
     * 以给定参数直接上报事件.
     *
     * @param eventName 事件名
     * @param map       参数
     */
    public static void trackEventMap(String eventName, HashMap<String, String> map) {
        try {
            // The caller's map is passed on as given, with no conversion here.
            com.sk.analytics.EventTracker.getInstance().event(ActivityProvider.getTracker().getApplication(), eventName, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
