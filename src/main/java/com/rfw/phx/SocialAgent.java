/*
 * Declares what each social platform implementation provides. It is set up on an activity with a
 * Runnable for when it is done. It offers login, user info, share, invite and other platform
 * calls, whose outcomes come back through OnResultListener. It also receives the host activity's
 * lifecycle events, forwarded one by one.
 */
package com.rfw.phx;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.callback.OnResultListener;
import app.callback.ResultData;

/**
 * A social agent (a login / share platform) that SocialAgentManager loads by class name:
 * it is told the activity's lifecycle and serves the game's social calls.
 */
public interface SocialAgent {
    /**
     * The Runnable is how the caller learns that setup has finished.
     */
    void init(Activity activity, Runnable onInited);

    int getType();

    boolean isInited();

    boolean isSupport();

    boolean isLogined();

    void login(OnResultListener listener);

    void login(int cardNum, OnResultListener listener);

    void logout();

    ResultData getLoginResult();

    ResultData getUserInfo();

    void setUserInfo(HashMap<String, String> map);

    void updateUserInfo(OnResultListener listener);

    void updateUserInfo(OnResultListener listener, int cardNum);

    void share(HashMap<String, String> map, OnResultListener listener);

    void invite(HashMap<String, String> params, OnResultListener listener);

    boolean inviteEnable();

    void askPeopleForSomething(int type, String[] publishContact, String publishId, String publishTitle, OnResultListener listener);

    void launchMiniProgram(String miniprogram, String userName);

    void openApplication();

    void openWxCustomer(String openCustomService, String publishId, OnResultListener listener);

    /**
     * The methods from here on bear the names of Activity callbacks. Each takes the activity along
     * with that callback's own arguments, so a host forwards them from the matching callbacks.
     */
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * Takes the arguments of Activity.onActivityResult unchanged, together with the activity that
     * received them.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);
}
