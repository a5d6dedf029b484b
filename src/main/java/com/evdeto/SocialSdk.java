/*
 * Static facade over the SocialAgentManager singleton: each non-native method looks up the
 * singleton and passes its arguments to the matching manager call, returning any result unchanged.
 * The native methods take agent ids, options or string maps and are handled entirely in native
 * code. No state is kept here, so call order is whatever the manager requires.
 */
package com.evdeto;

import com.vellanix.wj.SocialAgentManager;

import java.util.HashMap;

public final class SocialSdk {
    /**
     * Empty body, so calling it has no effect.
     */
    public static void doNothing() {
    }

    /**
     * Native methods come in two shapes: a string map alone, or an agent id first; wjPsZo instead
     * takes an agent and an int option.
     */
    public static native void AJwk(HashMap<String, String> hashMap);

    public static native void EBSCSkX(int agent, HashMap<String, String> hashMap);

    public static native void OsUQpXbPOlrSnc(int agent, HashMap<String, String> hashMap);

    public static native void PAVmqW(int agent, HashMap<String, String> hashMap);

    public static native void PtdwRQmnRrAgeMt(int agent, HashMap<String, String> hashMap);

    public static native void RcxOLhbPBtqIkiWATIzJ(HashMap<String, String> hashMap);

    public static native void jdgKSilWILGqUpdZnXbC(HashMap<String, String> hashMap);

    public static native void wjPsZo(int agent, int option);

    public static boolean isSupportSocialAgent2(int agent) {
        return SocialAgentManager.getInstance().isSupportSocialAgent(agent);
    }

    public static void loginWithType2(int agent, int option) {
        SocialAgentManager.getInstance().login(agent, option);
    }

    public static boolean isLogined2(int agent) {
        return SocialAgentManager.getInstance().isLogined(agent);
    }

    /**
     * Returns the manager's map directly; this method makes no copy of it.
     */
    public static HashMap<String, String> getLoginResult2(int agent) {
        return SocialAgentManager.getInstance().getLoginResult(agent);
    }

    public static void updateUserInfo2(int agent, int option) {
        SocialAgentManager.getInstance().updateUserInfo(agent, option);
    }

    public static void setUserInfo2(int agent, HashMap<String, String> hashMap) {
        SocialAgentManager.getInstance().setUserInfo(agent, hashMap);
    }

    public static HashMap<String, String> getUserInfo2(int agent) {
        return SocialAgentManager.getInstance().getUserInfo(agent);
    }

    public static void logout2(int agent) {
        SocialAgentManager.getInstance().logout(agent);
    }

    public static void invite2(HashMap<String, String> hashMap) {
        SocialAgentManager.getInstance().invite(hashMap);
    }

    public static boolean isInviteEnabled(HashMap<String, String> hashMap) {
        return SocialAgentManager.getInstance().inviteEnable(hashMap);
    }

    public static boolean isInited2(int agent) {
        return SocialAgentManager.getInstance().isInited(agent);
    }

    public static void OpenApplication2(int agent) {
        SocialAgentManager.getInstance().openApplication(agent);
    }

    public static void ShareWithMap2(HashMap<String, String> hashMap) {
        SocialAgentManager.getInstance().share(hashMap);
    }

    public static void LaunchPage2(int agent, String target, String extra) {
        SocialAgentManager.getInstance().launchPage(agent, target, extra);
    }

    /**
     * This overload passes only the agent, unlike loginWithType2, which also forwards an option.
     */
    public static void LoginWithType1(int agent) {
        SocialAgentManager.getInstance().login(agent);
    }

    public static void LaunchMiniProgram2(int agent, String target, String extra) {
        SocialAgentManager.getInstance().launchMiniProgram(agent, target, extra);
    }
    /**
     * The argument order changes here: needMax goes first and agent goes last, to match
     * askPeopleForSomething. Both are ints, so swapping them would still compile but would send
     * the wrong values.
     */
    public static void AskForPeople(int agent,String[] people,String from,String content,int needMax) {
        SocialAgentManager.getInstance().askPeopleForSomething(needMax,people,from,content,agent);
    }
}
