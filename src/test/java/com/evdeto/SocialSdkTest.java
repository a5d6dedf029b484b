package com.evdeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.engine.GameActivity;
import com.rfw.phx.SocialAgent;
import com.vellanix.wj.SocialAgentManager;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.callback.OnResultListener;
import app.callback.ResultData;

/** J32/J33: the game's social calls reach the agent through the manager, and results go back to the engine. */
@RunWith(RobolectricTestRunner.class)
public class SocialSdkTest {
    static final int TYPE = 7;

    /** A social agent as a plug-in would be: it answers each call with the data it was asked with. */
    public static class TestAgent implements SocialAgent {
        static int askedType;

        static ResultData result(String key, String value) {
            return new ResultData() {
                public void fillMap(HashMap<String, String> map) { map.put(key, value); }
                public String getMessage() { return key; }
            };
        }

        public void init(Activity activity, Runnable onInited) { onInited.run(); }
        public int getType() { return TYPE; }
        public boolean isInited() { return true; }
        public boolean isSupport() { return true; }
        public boolean isLogined() { return true; }
        public void login(OnResultListener listener) { listener.onResult(result("openid", "u1")); }
        public void login(int cardNum, OnResultListener listener) { listener.onResult(result("card", "" + cardNum)); }
        public void logout() { }
        public ResultData getLoginResult() { return result("openid", "u1"); }
        public ResultData getUserInfo() { return result("nick", "n1"); }
        public void setUserInfo(HashMap<String, String> map) { }
        public void updateUserInfo(OnResultListener listener) { listener.onResult(result("nick", "n2")); }
        public void updateUserInfo(OnResultListener listener, int cardNum) { listener.onResult(result("card", "" + cardNum)); }
        public void share(HashMap<String, String> map, OnResultListener listener) { }
        public void invite(HashMap<String, String> params, OnResultListener listener) { }
        public boolean inviteEnable() { return true; }
        public void askPeopleForSomething(int type, String[] contact, String id, String title, OnResultListener listener) {
            askedType = type;
            listener.onResult(result(id, title));
        }
        public void launchMiniProgram(String miniprogram, String userName) { }
        public void openApplication() { }
        public void openWxCustomer(String service, String id, OnResultListener listener) { }
        public void onCreate(Activity activity) { }
        public void onStart(Activity activity) { }
        public void onRestart(Activity activity) { }
        public void onResume(Activity activity) { }
        public void onPause(Activity activity) { }
        public void onStop(Activity activity) { }
        public void onDestroy(Activity activity) { }
        public void onNewIntent(Activity activity, Intent intent) { }
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
        public void onConfigurationChanged(Activity activity, Configuration newConfig) { }
        public void onSaveInstanceState(Activity activity, Bundle outState) { }
    }

    /** The agent list is named in a hidden asset: the manager's own loader is handed the class name. */
    private static void loadAgent(String className) throws Exception {
        Method load = SocialAgentManager.class.getDeclaredMethod("loadAgent", String.class);
        load.setAccessible(true);
        load.invoke(SocialAgentManager.getInstance(), className);
    }

    @Test
    public void loginResultGoesBackToTheEngine() throws Exception {
        File record = new File(System.getenv("GAME_NATIVE_RECORD"));
        record.delete();
        Robolectric.buildActivity(GameActivity.class).setup();
        assertFalse(SocialSdk.isSupportSocialAgent2(TYPE));
        loadAgent(Object.class.getName());
        assertFalse(SocialSdk.isSupportSocialAgent2(TYPE));
        loadAgent(TestAgent.class.getName());
        assertTrue(SocialSdk.isSupportSocialAgent2(TYPE));

        SocialSdk.LoginWithType1(TYPE);
        SocialSdk.loginWithType2(TYPE, 5);
        SocialSdk.updateUserInfo2(TYPE, 0);
        SocialSdk.AskForPeople(TYPE, new String[]{"p"}, "from", "content", 3);

        assertEquals(3, TestAgent.askedType);
        assertEquals("u1", SocialSdk.getLoginResult2(TYPE).get("openid"));
        assertEquals("n1", SocialSdk.getUserInfo2(TYPE).get("nick"));
        List<String> lines = Files.readAllLines(record.toPath());
        assertEquals(List.of("PAVmqW 7 {openid=u1}", "EBSCSkX 7 {card=5}", "OsUQpXbPOlrSnc 7 {nick=n2}",
                "PtdwRQmnRrAgeMt 7 {from=content}"), lines);
    }
}
