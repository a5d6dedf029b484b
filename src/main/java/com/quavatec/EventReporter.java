/*
 * Thin static facade over the EventTracker singleton: each report method passes its arguments
 * straight to one tracker call. Methods whose tracker call needs a Context take it from
 * ActivityProvider at call time, so that provider must already hold a context when they run. The
 * JSON variant is the only one that transforms its input: it flattens a JSON object string into a
 * string map before sending an ordinary named event.
 */
package com.quavatec;

import android.content.Context;
import android.text.TextUtils;

import com.sk.analytics.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.core.splash.ActivityProvider;

/**
 * Static helpers that forward analytics calls to the tracking SDK.
 */
public final class EventReporter {

    public static void reportProfileSignOff() {
        EventTracker.getInstance().profileSignOff();
    }

    public static void reportLevelFinish(String level, String metadata) {
        EventTracker.getInstance().finishLevel(level, metadata);
    }

    public static void reportProfileSignIn(String profileId) {
        EventTracker.getInstance().profileSignIn(profileId);
    }

    public static void reportBonus(double amount, int source) {
        EventTracker.getInstance().bonus(amount, source);
    }

    public static void reportEventValue(String eventName,
                                        HashMap<String, String> eventValues,
                                        int value) {
        // The context is looked up on every call, not cached, so the current activity context is
        // used.
        Context context = ActivityProvider.getInstance().getContext();
        EventTracker.getInstance().eventValue(context, eventName, eventValues, value);
    }

    public static void reportLevelStart(String level) {
        EventTracker.getInstance().startLevel(level);
    }

    public static void reportBonusItem(String item,
                                       int count,
                                       double price,
                                       int source) {
        EventTracker.getInstance().bonus(item, count, price, source);
    }

    public static void reportPurchase(String item, int quantity, double price) {
        EventTracker.getInstance().buy(item, quantity, price);
    }

    public static void reportProfileSignInWithChannel(String provider, String profileId) {
        EventTracker.getInstance().profileSignIn(provider, profileId);
    }

    public static void reportEvent(String eventName, HashMap<String, String> eventValues) {
        Context context = ActivityProvider.getInstance().getContext();
        EventTracker.getInstance().event(context, eventName, eventValues);
    }

    public static void reportFirstLaunchEvent(HashMap<String, String> values) {
        // Only the keys are sent to the tracker; the map's values are dropped. For example,
        // {install=yes, source=store} sends just the key list [install, source], in HashMap
        // iteration order.
        Set<String> keys = values.keySet();
        ArrayList<String> firstLaunchKeys = new ArrayList<String>();
        firstLaunchKeys.addAll(keys);
        Context context = ActivityProvider.getInstance().getContext();
        EventTracker.getInstance().setFirstLaunchEvent(context, firstLaunchKeys);
    }

    public static void reportLevelFail(String level, String metadata) {
        EventTracker.getInstance().failLevel(level, metadata);
    }

    public static void reportPageStart(String pageName) {
        EventTracker.getInstance().onPageStart(pageName);
    }

    public static void reportEventWithValue(String eventName, String value) {
        Context context = ActivityProvider.getInstance().getContext();
        EventTracker.getInstance().event(context, eventName, value);
    }

    public static void reportItemUse(String item, int quantity, double price) {
        EventTracker.getInstance().use(item, quantity, price);
    }

    public static void reportPlayerLevel(int level) {
        EventTracker.getInstance().setPlayerLevel(level);
    }

    public static void reportEventName(String eventName) {
        Context context = ActivityProvider.getInstance().getContext();
        EventTracker.getInstance().event(context, eventName);
    }

    public static void reportPaymentDetailed(double amount,
                                             String item,
                                             int productCount,
                                             double unitPrice,
                                             int source) {
        EventTracker.getInstance().pay(amount, item, productCount, unitPrice, source);
    }

    /**
     * Both amounts are passed through unchanged in the same order; the item-level overload is
     * reportPaymentDetailed.
     */
    public static void reportPayment(double money, double amount, int source) {
        EventTracker.getInstance().pay(money, amount, source);
    }

    public static void reportPageEnd(String pageName) {
        EventTracker.getInstance().onPageEnd(pageName);
    }

    public static void reportEventJson(String eventName, String jsonPayload) {
        // TextUtils.isEmpty is true for both null and "", so either one skips the event entirely
        // instead of sending an empty parameter map.
        if (TextUtils.isEmpty(jsonPayload)) {
            return;
        }
        // Malformed JSON does not stop the event: the parser catches the error, and the event is
        // then sent with an empty map.
        HashMap<String, String> values = parseJsonToMap(jsonPayload);
        Context context = ActivityProvider.getInstance().getContext();
        EventTracker.getInstance().event(context, eventName, values);
    }

    /**
     * Flattens only the top-level fields of a JSON object into name to string pairs. getString
     * turns non-string values into text, so {"lvl":3,"win":true} becomes {lvl=3, win=true}, and a
     * nested object is stored as its JSON text. If parsing throws, the stack trace is printed and
     * the entries collected so far are returned, which is an empty map when the constructor itself
     * fails. The method never returns null.
     */
    private static HashMap<String, String> parseJsonToMap(String jsonString) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            // The method repeats the emptiness check itself, so it returns an empty map for any
            // caller that passes null or "".
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray keys = jsonObject.names();
                // names() returns null for an empty object
                if (keys != null) {
                    for (int i = 0; i < keys.length(); i++) {
                        map.put(keys.getString(i), jsonObject.getString(keys.getString(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
