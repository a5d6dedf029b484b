/*
 * Fans each analytics call out to a list of AnalyticsBase implementations and mirrors some calls
 * into the key-behavior report of AnalyticsAgent. The listener class names come from XML entries
 * loaded through EncryptedAssetLoader. applicationAttachBaseContext must run first, because it
 * fills the list that every other method iterates. Calling it again parses the entries again and
 * appends duplicate instances, since nothing checks the list before adding. init then gives each
 * listener the context once and sends the startup events. Listeners are called in the order their
 * class names first appeared in the entries.
 */
package com.sk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import analytics.event.AnalyticsAgent;
import app.ads.model.BaseSingleton;
import ad.banner.internal.EncryptedAssetLoader;
import ad.banner.internal.UsageTimer;
import ad.banner.internal.Prefs;
import app.analytics.core.AnalyticsBase;
import app.view.text.widget.tools.TextProvider;

public class EventTracker extends BaseSingleton {
    /**
     * Filled only by instantiateListener. It stays empty until applicationAttachBaseContext runs,
     * so dispatch methods called earlier reach no listener.
     */
    private final List<AnalyticsBase> listeners = new ArrayList<>();
    /**
     * Caches whether AnalyticsAgent is available: -1 not yet checked, 0 check failed, 1 usable.
     * Only trackKeyEvent reads or sets it.
     */
    private int keyReportState = -1;
    /**
     * Guards init so that listener init and the startup events happen at most once on this
     * instance.
     */
    private boolean initialized = false;

    // Reads listener class names from the configured XML entries and instantiates them.
    private void loadListeners(Context context) {
        List<String> classNames = new ArrayList<>();

        try {
            List<String> entries = EncryptedAssetLoader.loadAllEntries(context, TextProvider.sharedBridge().getAssetPath(
                                                                                     HexDecryptUtils.decrypt(new byte[0], 0x8a)));
            // Each entry holds one XML text; a null or empty result ends the method before any
            // listener is created.
            if (entries == null || entries.size() == 0) {
                return;
            }
            for (String xmlContent : entries) {
                // A new builder is made for each entry, and the text is turned into bytes with the
                // platform default charset.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xmlContent.getBytes()));
                Element root = doc.getDocumentElement();
                if (root == null) {
                    continue;
                }
                // Only the first element with the configured tag name is read, and entries without
                // one are skipped. A name already collected is not added again, so two entries
                // naming the same class yield one instance.
                Element nameElement = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[0], 0xfe)).item(0);
                if (nameElement != null && !classNames.contains(nameElement.getTextContent())) {
                    classNames.add(nameElement.getTextContent());
                }
            }
        } catch (IOException e) {
            // The catch sits outside the loop, so a bad entry stops reading later entries, but
            // names gathered before it are still instantiated below.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String name : classNames) {
            instantiateListener(name, context);
        }
    }

    /**
     * Loads the named class with this class's own loader and keeps a new instance only if it is a
     * subtype of AnalyticsBase. An unknown class, a non-subtype, or a class without an accessible
     * no-argument constructor adds nothing; the exception is printed and loading continues with
     * the next name.
     */
    private void instantiateListener(String listener, Context context) {
        if (listener == null) {
            return;
        }
        ClassLoader classloader = getClass().getClassLoader();

        try {
            Class<?> listenerCls = AnalyticsBase.class;
            Class<?> listenerClass = classloader.loadClass(listener);
            boolean result = listenerCls.isAssignableFrom(listenerClass);

            if (result) {
                AnalyticsBase s = (AnalyticsBase) listenerClass.newInstance();
                listeners.add(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the instance kept by BaseSingleton for this class, cast to this type.
     */
    public static EventTracker getInstance() {
        return (EventTracker) BaseSingleton.getInstance(EventTracker.class);
    }

    /**
     * Forwards a name and parameter map to AnalyticsAgent.keyBehaviorEvent. params may be null,
     * and several callers below pass null.
     */
    public void trackKeyEvent(String eventName, HashMap<String, String> params) {
        // Checks once whether the agent is available before reporting to it
        if (keyReportState == -1) {
            // Set to 0 before the probe, so if getInstance throws, later calls skip the agent
            // without probing again.
            keyReportState = 0;

            try {
                AnalyticsAgent.getInstance();
                keyReportState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (keyReportState == 1) {
            AnalyticsAgent.getInstance().keyBehaviorEvent(eventName, params);
        }

    }

    /**
     * Like the other plain dispatchers below, this calls the matching method on each listener in
     * list order. An exception from one listener propagates to the caller and the remaining
     * listeners are skipped.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.onResume(activity);
        }
    }

    /**
     * Loads the listeners from the application before notifying them, so this call must precede
     * all others. The context parameter is not used.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        loadListeners(application);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.applicationOnCreate(application);
        }
    }

    public void bonus(double amount, int source) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.bonus(amount, source);
        }
    }

    public void bonus(String item, int count, double price, int source) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.bonus(item, count, price, source);
        }
    }

    public void buy(String item, int count, double price) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.buy(item, count, price);
        }
    }

    /**
     * A failure in any listener is caught and printed here instead of reaching the caller, but
     * listeners after the failing one are not called.
     */
    public void crashUpload(String name, HashMap<String, Object> data) {
        try {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                AnalyticsBase s = (AnalyticsBase) it.next();
                s.crashUpload(name, data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Names that are empty, null, or lack the configured prefix go unchanged to each listener and
     * to trackKeyEvent. Names with the prefix go instead through the map overload, with the
     * session time from UsageTimer attached.
     */
    public void event(Context context, String name) {
        if (TextUtils.isEmpty(name) || !name.startsWith(Base64DecryptUtils.decrypt(new byte[0], 0x7b))) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                AnalyticsBase analytics = (AnalyticsBase) it.next();
                analytics.event(context, name);
            }
            trackKeyEvent(name, null);
            return;
        }
        HashMap<String, String> hashMap = new HashMap();
        int durationSeconds = UsageTimer.getTimer().getSessionSeconds();
        // Durations above 40 are reported as 40 with an extra marker entry
        if (durationSeconds > 40) {
            // For example, 75 session seconds stores 40 under this key plus the marker entry,
            // while 12 seconds stores 12 under a different key.
            hashMap.put(HexDecryptUtils.decrypt(new byte[0], 0xb9), "" + 40);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 0x3b), Base64DecryptUtils.decrypt(new byte[0], 0xaf));
        } else {
            hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 0x3d), "" + durationSeconds);
        }
        // In both branches the raw count is also stored, so 75 seconds is still reported here as
        // 75.
        hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 0xed), "" + durationSeconds);
        event(context, name, hashMap);
    }

    /**
     * A null value falls back to the name-only overload, so the prefix handling applies only in
     * that case. Otherwise each listener gets the value, and trackKeyEvent gets a one-entry map
     * from the name to the value.
     */
    public void event(Context context, String name, String value) {
        if (value == null) {
            event(context, name);
        } else {
            Iterator it = listeners.iterator();

            AnalyticsBase s;
            while (it.hasNext()) {
                s = (AnalyticsBase) it.next();
                s.event(context, name, value);
            }

            HashMap params = new HashMap(1);
            params.put(name, value);
            trackKeyEvent(name, params);
        }

    }

    /**
     * Copies parameters once and gives each listener, and then trackKeyEvent, its own fresh copy.
     * A listener that changes its map therefore cannot affect the others or the caller's map. A
     * null map makes the copy throw; that and any listener failure are caught and printed, which
     * skips the remaining listeners and the agent report.
     */
    public void event(Context context, String name, Map<String, String> parameters) {
        try {
            HashMap<String, String> copy = new HashMap(parameters);
            Iterator it = listeners.iterator();
            AnalyticsBase listener;
            while (it.hasNext()) {
                listener = (AnalyticsBase) it.next();
                listener.event(context, name, new HashMap(copy));
            }
            trackKeyEvent(name, new HashMap(copy));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Goes only to the listeners; nothing is reported to AnalyticsAgent.
     */
    public void eventValue(Context context, String name, HashMap<String, String> params, int value) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.eventValue(context, name, params, value);
        }
    }

    public void failLevel(String level, String reason) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.failLevel(level, reason);
        }

        // The agent receives a fixed prefix followed by the level and no parameters; the reason
        // goes only to the listeners.
        trackKeyEvent(HexDecryptUtils.decrypt(new byte[0], 0) + level, null);
    }

    public void finishLevel(String level, String reason) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase analytics = (AnalyticsBase) it.next();
            analytics.finishLevel(level, reason);
        }
        // Same as failLevel but with a different prefix, so finished and failed levels reach the
        // agent under distinct names.
        trackKeyEvent(HexDecryptUtils.decrypt(new byte[0], 0x27) + level, null);
    }

    /**
     * Listeners receive init before the startup events are sent through event, which dispatches to
     * those same listeners.
     */
    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                AnalyticsBase s = (AnalyticsBase) it.next();
                s.init(context);
            }
            // One-time event on the first run
            if (Prefs.getInt(HexDecryptUtils.decrypt(new byte[0], 0x70), 0) == 0) {
                // The first-run marker is written before the first-run event is sent.
                Prefs.putInt(Base64DecryptUtils.decrypt(new byte[0], 0xe), 1);
                event(context, HexDecryptUtils.decrypt(new byte[0], 0x8e));
            }
            // Sent every time init runs on an instance that was not yet initialized, including
            // after the first-run event above.
            event(context, HexDecryptUtils.decrypt(new byte[0], 0x1));
        }
    }

    /**
     * Adds the Wi-Fi SSID, music volume, charge source type and battery level from DeviceInfo into
     * params. A map passed by the caller is changed in place. All listeners share that one map
     * rather than copies, and nothing is sent to AnalyticsAgent.
     */
    public void limitedEvent(Context context, String name, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap();
        }

        String wifiSsid = DeviceInfo.getWifiSsid();
        params.put(HexDecryptUtils.decrypt(new byte[0], 0x30), wifiSsid);
        String value = "" + DeviceInfo.getMusicVolume();
        params.put(Base64DecryptUtils.decrypt(new byte[0], 0x71), value);
        value = "" + DeviceInfo.getChargeSourceType();
        params.put(Base64DecryptUtils.decrypt(new byte[0], 0x8c), value);
        value = "" + DeviceInfo.getBatteryLevel();
        params.put(HexDecryptUtils.decrypt(new byte[0], 0x95), value);
        Iterator it = listeners.iterator();

        while (it.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase) it.next();
            listener.event(context, name, params);
        }

    }

    /**
     * onPageEnd and onPageStart pass the page name through unchanged; no pairing between the two
     * is checked here.
     */
    public void onPageEnd(String page) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.onPageEnd(page);
        }
    }

    public void onPageStart(String page) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.onPageStart(page);
        }
    }

    /**
     * The money and source values are passed through as given.
     */
    public void pay(double money, double amount, int source) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.pay(money, amount, source);
        }
    }

    public void pay(double money, String item, int count, double price, int source) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.pay(money, item, count, price, source);
        }
    }

    public void profileSignIn(String userId) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.profileSignIn(userId);
        }
    }

    public void profileSignIn(String provider, String userId) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.profileSignIn(provider, userId);
        }
    }

    public void profileSignOff() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.profileSignOff();
        }
    }

    /**
     * Uses the same catch behavior as crashUpload: one failing listener stops the rest without
     * reaching the caller.
     */
    public void realTimeUpload(String name, HashMap<String, Object> data) {
        try {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                AnalyticsBase s = (AnalyticsBase) it.next();
                s.realTimeUpload(name, data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.setAccountId(accountId);
        }
    }

    /**
     * The list is passed by reference, so every listener receives the same list instance.
     */
    public void setFirstLaunchEvent(Context context, List<String> events) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.setFirstLaunchEvent(context, events);
        }
    }

    /**
     * Passes the GL10 handle straight to each listener, on whatever thread the caller uses.
     */
    public void setOpenGLContext(GL10 gl) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.setPlayerLevel(level);
        }
        // The agent name is built by string concatenation, so level 3 becomes the configured
        // prefix followed by "3".
        trackKeyEvent(Base64DecryptUtils.decrypt(new byte[0], 0xd8) + level, null);
    }

    public void startLevel(String level) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase base = (AnalyticsBase) it.next();
            base.startLevel(level);
        }
        // startLevel reports a prefixed name to the agent, like finishLevel and failLevel, so the
        // start, finish and fail of one level all reach the agent.
        trackKeyEvent(Base64DecryptUtils.decrypt(new byte[0], 0xd2) + level, null);
    }

    /**
     * The map is not copied, so every listener sees the same instance and any change made by one
     * listener is visible to the next.
     */
    public void trackCommonParameter(Map<String, Object> params) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase s = (AnalyticsBase) it.next();
            s.trackCommonParameter(params);
        }
    }

    /**
     * The string is passed through unparsed to each listener.
     */
    public void trackCustomParameter(String params) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase analytics = (AnalyticsBase) it.next();
            analytics.trackCustomParameter(params);
        }
    }

    /**
     * Goes only to the listeners, like buy and bonus, with no agent report.
     */
    public void use(String item, int count, double price) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            AnalyticsBase analytics = (AnalyticsBase) it.next();
            analytics.use(item, count, price);
        }
    }
}
