/*
 * Adapts the AnalyticsBase hooks to the AdRequest singleton. Lifecycle, account, common and custom
 * parameter, level and upload calls are forwarded. The player, profile, economy, value-event,
 * debug, OpenGL and activity-result hooks do nothing. All event overloads lead to the HashMap
 * variant, which copies the parameters into an Object map and reports them through the
 * class-synchronized trackEvents.
 */
package com.talmetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.core.config.session.AdRequest;
import app.analytics.core.AnalyticsBase;
import com.xiaomi.onetrack.util.Logger2;

public class AnalyticsTracker extends AnalyticsBase {


    @Override
    public void applicationAttachBaseContext(Application application) {
        AdRequest.getInstance().onAppStarted(application);
    }

    @Override
    public boolean init(Context context) {
        AdRequest.getInstance().init(context);
        // Always reports success, whatever AdRequest.init does.
        return true;
    }

    @Override
    public void applicationOnCreate(Application application) {
        AdRequest.getInstance().onAppCreate();
    }

    @Override
    public void setAccountId(String accountId) {
        // The account id is stored as the request token.
        AdRequest.getInstance().saveToken(accountId);
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void onPause(Activity activity) {
        AdRequest.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AdRequest.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        AdRequest.getInstance().onActivityCreated(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Unlike the other activity hooks, this one does not pass the activity on.
        AdRequest.getInstance().onActivityDestroy();
    }

    /**
     * Static and synchronized on the class, so reports from every instance and thread reach
     * reportEvent one at a time.
     */
    public static synchronized void trackEvents(String name, Map<String, Object> params) {
        AdRequest.getInstance().reportEvent(name, params);
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void profileSignIn(String userId) {
    }

    @Override
    public void profileSignIn(String provider, String userId) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void trackCommonParameter(Map<String, Object> params) {
        AdRequest.getInstance().setCommonParams(params);
    }

    @Override
    public void trackCustomParameter(String params) {
        AdRequest.getInstance().setCustomParam(params);
    }

    @Override
    public void startLevel(String level) {
        // A level outcome is sent as a page action code: 0 for start, -1 for fail and 1 for
        // finish. A start carries an empty reason.
        AdRequest.getInstance().reportPageAction(0, level, "");
    }

    @Override
    public void failLevel(String level, String reason) {
        AdRequest.getInstance().reportPageAction(-1, level, reason);
    }

    @Override
    public void finishLevel(String level, String reason) {
        AdRequest.getInstance().reportPageAction(1, level, reason);
    }

    @Override
    public void bonus(double amount, int source) {
    }

    @Override
    public void bonus(String item, int count, double price, int source) {
    }

    @Override
    public void pay(double money, double amount, int source) {
    }

    @Override
    public void buy(String item, int count, double price) {
    }

    @Override
    public void pay(double money, String item, int count, double price, int source) {
    }

    @Override
    public void use(String item, int count, double price) {
    }

    @Override
    public void event(Context context, String name) {
        // Passes an empty value, so the params map stays empty and only the event name is
        // reported.
        event(context, name, "");
    }

    @Override
    public void eventValue(Context context, String name, HashMap<String, String> params, int value) {
    }

    @Override
    public void event(Context context, String name, String value) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // The value is stored under the event name itself. For example, event(ctx, "login",
            // "ok") sends {login=ok}, while a null or empty value sends an empty map.
            if (!TextUtils.isEmpty(value)) {
                params.put(name, value);
            }
            event(context, name, params);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public synchronized void event(Context context, String name, HashMap<String, String> params) {
        try {
            // The copy is needed because trackEvents takes Map<String, Object>, and a
            // HashMap<String, String> cannot be passed as that type.
            HashMap<String, Object> data = new HashMap<>();
            data.putAll(params);
            trackEvents(name, data);
        } catch (Throwable th) {
            th.printStackTrace();
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 253) + th);
        }
    }

    @Override
    public void realTimeUpload(String name, HashMap<String, Object> data) {
        AdRequest.getInstance().dispatchEvent(name, data);
    }

    @Override
    public void crashUpload(String name, HashMap<String, Object> data) {
        AdRequest.getInstance().sendEventJson(name, data);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
