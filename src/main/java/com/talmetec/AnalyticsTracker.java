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
        return true;
    }

    @Override
    public void applicationOnCreate(Application application) {
        AdRequest.getInstance().onAppCreate();
    }

    @Override
    public void setAccountId(String str) {
        AdRequest.getInstance().saveToken(str);
    }

    @Override
    public void setDebugMode(boolean z) {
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
        AdRequest.getInstance().onActivityDestroy();
    }

    public static synchronized void trackEvents(String str, Map<String, Object> map) {
        AdRequest.getInstance().reportEvent(str, map);
    }

    @Override
    public void setPlayerLevel(int i) {
    }

    @Override
    public void profileSignIn(String str) {
    }

    @Override
    public void profileSignIn(String str, String str2) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void trackCommonParameter(Map<String, Object> map) {
        AdRequest.getInstance().setCommonParams(map);
    }

    @Override
    public void trackCustomParameter(String str) {
        AdRequest.getInstance().setCustomParam(str);
    }

    @Override
    public void startLevel(String str) {
        AdRequest.getInstance().reportPageAction(0, str, "");
    }

    @Override
    public void failLevel(String str, String str2) {
        AdRequest.getInstance().reportPageAction(-1, str, str2);
    }

    @Override
    public void finishLevel(String str, String str2) {
        AdRequest.getInstance().reportPageAction(1, str, str2);
    }

    @Override
    public void bonus(double d, int i) {
    }

    @Override
    public void bonus(String str, int i, double d, int i2) {
    }

    @Override
    public void pay(double d, double d2, int i) {
    }

    @Override
    public void buy(String str, int i, double d) {
    }

    @Override
    public void pay(double d, String str, int i, double d2, int i2) {
    }

    @Override
    public void use(String str, int i, double d) {
    }

    @Override
    public void event(Context context, String str) {
        event(context, str, "");
    }

    @Override
    public void eventValue(Context context, String str, HashMap<String, String> hashMap, int i) {
    }

    @Override
    public void event(Context context, String str, String str2) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            if (!TextUtils.isEmpty(str2)) {
                hashMap.put(str, str2);
            }
            event(context, str, hashMap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public synchronized void event(Context context, String str, HashMap<String, String> hashMap) {
        try {
            HashMap<String, Object> hashMap2 = new HashMap<>();
            hashMap2.putAll(hashMap);
            trackEvents(str, hashMap2);
        } catch (Throwable th) {
            th.printStackTrace();
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 253) + th);
        }
    }

    @Override
    public void realTimeUpload(String str, HashMap<String, Object> hashMap) {
        AdRequest.getInstance().dispatchEvent(str, hashMap);
    }

    @Override
    public void crashUpload(String str, HashMap<String, Object> hashMap) {
        AdRequest.getInstance().sendEventJson(str, hashMap);
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {
    }
}
