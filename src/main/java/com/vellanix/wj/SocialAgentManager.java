/*
 * Keeps one shared manager that finds social platform agents, forwards Activity lifecycle calls to
 * them, and routes login, share, invite and user-info requests to the agent whose getType matches
 * a given number. init reads asset entries through EncryptedAssetLoader and parses each one as XML
 * to collect class names. It loads each class with this class's loader, and an agent joins the
 * agents list only when its own init completion Runnable runs. A default type is then read from a
 * second XML asset. Most requests find their agent through getAgent and pass results to SocialSdk
 * as string maps, many after being posted through ThreadUtils.runOnMain. Separately, an app id can
 * arrive later through setWxAppid and is then pushed to listeners that registered before it.
 */
package com.vellanix.wj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.evdeto.SocialSdk;
import com.rfw.phx.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.callback.OnResultListener;
import app.callback.ResultData;
import app.callback.WxConfigListener;
import ad.banner.internal.EncryptedAssetLoader;
import ad.banner.internal.ThreadUtils;
import com.xiaomi.onetrack.util.Logger2;
import ad.core.splash.ActivityProvider;
import app.view.text.widget.tools.TextProvider;

public class SocialAgentManager {

    /**
     * Class names that loadConfig collects and init reads. Because the list is static, it is
     * shared by every instance, and each loadConfig call with a non-null context clears it first.
     */
    private static final List<String> agentClassNames = new ArrayList<String>();

    /**
     * Created lazily by getInstance.
     */
    private static SocialAgentManager instance = null;

    /**
     * Listeners waiting for the app id. The list is created on the first registerWxConfigCallback
     * call and is used only under the class-level lock, both there and in notifyWxConfigListeners.
     */
    private CopyOnWriteArrayList<WxConfigListener> wxConfigListeners;

    /**
     * volatile, so a value written by setWxAppid on one thread is visible to
     * registerWxConfigCallback on another.
     */
    private volatile String wxAppid;

    /**
     * Filled only from agent init callbacks, so it stays empty until those callbacks run. Every
     * lookup and every lifecycle forward walks this list in insertion order.
     */
    private List<SocialAgent> agents = new ArrayList<SocialAgent>();

    /**
     * Set once by init so that config and agent loading run at most once per instance.
     */
    private boolean initialized = false;

    /**
     * The type that getDefaultAgent looks up. init sets it to 1 and may then change it to 2, 3 or
     * 4 from the asset.
     */
    private int defaultType = 0;

    /**
     * 通知配置完成
     */
    private void notifyWxConfigListeners() {
        // This takes the same class lock as registerWxConfigCallback, so no listener can be queued
        // between the emptiness check and the loop below.
        synchronized (SocialAgentManager.class) {
            // A null list means no listener has ever registered; an empty list means all queued
            // listeners were already served. In both cases the method only logs.
            if (wxConfigListeners == null || wxConfigListeners.size() == 0) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 159));
                return;
            }
            // Each queued listener receives the current wxAppid once and is then removed, so a
            // later setWxAppid does not call it again. A CopyOnWriteArrayList iterator walks a
            // snapshot, so removing entries during the loop does not disturb it.
            for (WxConfigListener listener : wxConfigListeners) {
                listener.onConfig(wxAppid);
                wxConfigListeners.remove(listener);
            }
        }
    }

    /**
     * 加载配置
     *
     * @param context context
     */
    private void loadConfig(Context context) {
        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 195));

        // A null context returns before the clear, so any names collected earlier stay in the
        // list.
        if (context == null) {
            return;
        }

        // Cleared before parsing so that a second call does not add the same names twice.
        agentClassNames.clear();

        try {
            // The asset path is resolved through TextProvider, and every entry stored under it is
            // returned as a separate string.
            String props = TextProvider.sharedBridge().getAssetPath(Base64DecryptUtils.decrypt(new byte[]{}, 252));

            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 162) + props);

            List<String> datas = EncryptedAssetLoader.loadAllEntries(context, props);
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 246) + datas);

            // With no entries, no class names are collected, so init loads no agents.
            if (datas == null || datas.size() == 0) {
                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 157));
                return;
            }

            Element root;
            // Each entry is parsed as its own XML document. Only the first element with the given
            // tag in each document adds a name, taken from its text content. For example, three
            // entries that each hold one such element add three names, in entry order.
            for (String data : datas) {
                Document document = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder()
                        .parse(new ByteArrayInputStream(data.getBytes()));
                root = document.getDocumentElement();

                if (root != null) {
                    Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 8));

                    Element name = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 103)).item(0);
                    if (name != null) {
                        agentClassNames.add(name.getTextContent());

                        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 43) + name.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 65));
            throw e;
        }

        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 232));
    }

    /**
     * 加载  SocialAgent
     *
     * @param className className
     */
    private void loadAgent(String className) {
        // propsName is used only for logging.
        String propsName = HexDecryptUtils.decrypt(new byte[]{}, 92) + className;

        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 214), propsName);

        if (className == null) {
            return;
        }

        try {
            Class clazz = getClass();
            Class<SocialAgent> socialAgentInterface = SocialAgent.class;

            // The class is loaded through the loader that loaded this manager, so the named class
            // must be visible to that loader.
            ClassLoader classLoader = clazz.getClassLoader();
            Class socialAgentClass = classLoader.loadClass(className);

            // Classes that do not implement SocialAgent are skipped without notice. newInstance
            // needs an accessible no-argument constructor; any failure is printed and that name is
            // skipped.
            if (socialAgentInterface.isAssignableFrom(socialAgentClass)) {
                final SocialAgent agent = (SocialAgent) socialAgentClass.newInstance();
                Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 196));

                // The agent is given the current Activity and added to agents only when it runs
                // this callback. An agent that never runs the callback can never be reached
                // through getAgent.
                agent.init(ActivityProvider.getInstance().getCurrentActivity(), new Runnable() {
                    @Override
                    public void run() {
                        String propsName = Base64DecryptUtils.decrypt(new byte[]{}, 156) + className;
                        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 216), propsName);

                        agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance lazily on the first call, with no lock here.
     */
    public static SocialAgentManager getInstance() {
        if (instance == null) {
            instance = new SocialAgentManager();
        }

        return instance;
    }

    /**
     * Each lifecycle forward below passes its arguments to every agent in the list, in load order.
     * An agent whose init callback has not run yet gets nothing.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SocialAgent socialAgent : agents) {
            socialAgent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialAgent socialAgent : agents) {
            socialAgent.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * init runs before the loop, so the first onCreate triggers loading. Agents whose init
     * callback ran synchronously are already in the list and get onCreate in this same call.
     */
    public void activityOnCreate(Activity activity) {
        init();

        for (SocialAgent socialAgent : agents) {
            socialAgent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialAgent socialAgent : agents) {
            socialAgent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialAgent socialAgent : agents) {
            socialAgent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialAgent socialAgent : agents) {
            socialAgent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialAgent socialAgent : agents) {
            socialAgent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialAgent socialAgent : agents) {
            socialAgent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialAgent socialAgent : agents) {
            socialAgent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialAgent socialAgent : agents) {
            socialAgent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialAgent socialAgent : agents) {
            socialAgent.onStart(activity);
        }
    }

    /**
     * The agent is chosen by publisherType. Its result is turned into a map and passed to
     * SocialSdk with that same type. When no agent matches, nothing happens, and unlike login this
     * call is not posted to the main thread.
     */
    public void askPeopleForSomething(int type, String[] publishContact, String publishId, String publishTitle, int publisherType) {
        SocialAgent socialAgent = getInstance().getAgent(publisherType);
        if (socialAgent != null) {
            socialAgent.askPeopleForSomething(type, publishContact, publishId, publishTitle, new OnResultListener() {
                @Override
                public void onResult(ResultData result) {
                    HashMap<String, String> map = new HashMap<>();
                    result.fillMap(map);
                    SocialSdk.PtdwRQmnRrAgeMt(publisherType, map);
                }
            });
        }
    }

    /**
     * A linear scan where the first agent reporting the type wins. It returns null when none
     * matches, and every caller in this class checks for that null.
     */
    public SocialAgent getAgent(int type) {
        for (SocialAgent socialAgent : agents) {
            if (socialAgent.getType() == type) {
                return socialAgent;
            }
        }

        return null;
    }

    /**
     * Returns null when no loaded agent reports defaultType.
     */
    public SocialAgent getDefaultAgent() {
        return getAgent(defaultType);
    }

    /**
     * Returns null both when no agent matches and when the agent has no result yet.
     */
    public HashMap<String, String> getLoginResult(int type) {
        SocialAgent socialAgent = getInstance().getAgent(type);
        if (socialAgent != null) {
            ResultData result = socialAgent.getLoginResult();
            if (result != null) {
                HashMap<String, String> map = new HashMap<>();
                result.fillMap(map);
                return map;
            }
        }
        return null;
    }

    public HashMap<String, String> getUserInfo(int type) {
        SocialAgent socialAgent = getInstance().getAgent(type);
        if (socialAgent != null) {
            ResultData result = socialAgent.getUserInfo();
            if (result != null) {
                HashMap<String, String> map = new HashMap<>();
                result.fillMap(map);
                return map;
            }
        }
        return null;
    }

    /**
     * The whole body runs under this instance's lock. initialized is set before loading, so even
     * when loading throws, later calls return at once and loading is never retried.
     */
    public void init() {
        synchronized (this) {
            if (initialized) {
                return;
            }

            initialized = true;

            // The current Activity serves as the context; if it is null, loadConfig returns early
            // and no names are collected.
            loadConfig(ActivityProvider.getInstance().getCurrentActivity());
            for (String className : agentClassNames) {
                loadAgent(className);
            }

            // 从 assets 读取默认类型
            defaultType = 1;
            // The second asset is opened through the Activity's AssetManager, and
            // try-with-resources closes it. Any failure here, including a missing asset or a null
            // Activity, is swallowed and leaves defaultType at 1.
            try (InputStream inputStream = ActivityProvider.getInstance().getCurrentActivity().getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 240))) {
                Document document = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder()
                        .parse(inputStream);
                Element root = document.getDocumentElement();
                if (root != null) {
                    Element name = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 89)).item(0);
                    if (name != null) {
                        String type = name.getTextContent();
                        // The element text is compared, ignoring case, against four fixed strings
                        // that map to types 1 to 4. Text that matches none of them keeps 1; text
                        // that matches the third gives 3.
                        if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 218))) {
                            defaultType = 1;
                        } else if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 105))) {
                            defaultType = 2;
                        } else if (type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 106))) {
                            defaultType = 3;
                        } else if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 140))) {
                            defaultType = 4;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs on the main thread. A key must be present in params, and a value from params is parsed
     * with Integer.parseInt to choose the agent. Non-numeric text makes that parse throw inside
     * the posted Runnable.
     */
    public void invite(HashMap<String, String> params) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(HexDecryptUtils.decrypt(new byte[]{}, 82)) != null) {
                    SocialAgent socialAgent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 17))));
                    if (socialAgent != null) {
                        // The invite result is received but not used.
                        socialAgent.invite(params, new OnResultListener() {
                            @Override
                            public void onResult(ResultData result) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. It returns false for null params, a missing key or no matching
     * agent; otherwise it returns the agent's own answer.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 245)) != null) {
            SocialAgent socialAgent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 61))));
            if (socialAgent != null) {
                return socialAgent.inviteEnable();
            }
        }
        return false;
    }

    /**
     * Here and in the next two checks, a type with no loaded agent gives false instead of an
     * error.
     */
    public boolean isInited(int type) {
        SocialAgent socialAgent = getInstance().getAgent(type);
        if (socialAgent != null) {
            return socialAgent.isInited();
        }
        return false;
    }

    public boolean isLogined(int type) {
        SocialAgent socialAgent = getInstance().getAgent(type);
        if (socialAgent != null) {
            return socialAgent.isLogined();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int type) {
        SocialAgent socialAgent = getInstance().getAgent(type);
        if (socialAgent != null) {
            return socialAgent.isSupport();
        }
        return false;
    }

    /**
     * Runs on the caller's thread; when no agent matches, it does nothing.
     */
    public void launchMiniProgram(int type, String miniprogram, String userName) {
        SocialAgent socialAgent = getInstance().getAgent(type);
        if (socialAgent != null) {
            socialAgent.launchMiniProgram(miniprogram, userName);
        }
    }

    /**
     * Only companyType 3 does anything. getPackageInfo throws when the package is not installed,
     * which sends control to the catch branch.
     */
    public void launchPage(int companyType, String userName, String weixinqrcode) {
        if (companyType == 3) {
            try {
                ActivityProvider.getInstance().getCurrentActivity().getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 167),
                        0);
                // An Intent is built from an action and a URI formed by appending userName. If
                // this launch throws, the catch branch runs as well.
                ActivityProvider.getInstance().getCurrentActivity()
                        .startActivity(
                                new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 68), Uri
                                        .parse(HexDecryptUtils.decrypt(new byte[]{}, 110)
                                                + userName)));
            } catch (Exception e) {
                // The fallback builds its URI by appending weixinqrcode.
                ActivityProvider.getInstance().getCurrentActivity()
                        .startActivity(
                                new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 148), Uri
                                        .parse(HexDecryptUtils.decrypt(new byte[]{}, 158)
                                                + weixinqrcode)));
            }
        }
    }

    /**
     * Posted to the main thread. The result map goes to SocialSdk with the same type. When no
     * agent matches, no callback is made.
     */
    public void login(final int type) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                final SocialAgent socialAgent = SocialAgentManager.getInstance().getAgent(type);
                if (socialAgent != null) {
                    socialAgent.login(new OnResultListener() {
                        @Override
                        public void onResult(ResultData result) {
                            HashMap<String, String> map = new HashMap<>();
                            result.fillMap(map);
                            SocialSdk.PAVmqW(type, map);
                        }
                    });
                }
            }
        });
    }

    /**
     * cardNum is passed through to the agent's login, and the result goes to a different SocialSdk
     * entry point than the single-argument login.
     */
    public void login(final int type, final int cardNum) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                final SocialAgent socialAgent = SocialAgentManager.getInstance().getAgent(type);
                if (socialAgent != null) {
                    socialAgent.login(cardNum, new OnResultListener() {
                        @Override
                        public void onResult(ResultData result) {
                            HashMap<String, String> map = new HashMap<>();
                            result.fillMap(map);
                            SocialSdk.EBSCSkX(type, map);
                        }
                    });
                }
            }
        });
    }

    /**
     * When no agent matches, the listener is called with null, so it must accept a null result.
     */
    public void login(final int type, final OnResultListener listener) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                final SocialAgent socialAgent = SocialAgentManager.getInstance().getAgent(type);
                if (socialAgent != null) {
                    socialAgent.login(listener);
                } else {
                    listener.onResult(null);
                }
            }
        });
    }

    public void logout(final int type) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                final SocialAgent socialAgent = SocialAgentManager.getInstance().getAgent(type);
                if (socialAgent != null) {
                    socialAgent.logout();
                }
            }
        });
    }

    public void openApplication(final int type) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                final SocialAgent socialAgent = SocialAgentManager.getInstance().getAgent(type);
                if (socialAgent != null) {
                    socialAgent.openApplication();
                }
            }
        });
    }

    /**
     * Always uses the agent of type 1, whatever agents are loaded. The listener gets null when
     * that agent is absent.
     */
    public void openWxCustomer(final String openCustomService, final String publishId, final OnResultListener listener) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                final SocialAgent socialAgent = SocialAgentManager.getInstance().getAgent(1);
                if (socialAgent != null) {
                    socialAgent.openWxCustomer(openCustomService, publishId, listener);
                } else {
                    listener.onResult(null);
                }
            }
        });
    }

    /**
     * The list is created before the null-listener check, so even a call with null sets it up.
     */
    public void registerWxConfigCallback(WxConfigListener listener) {
        synchronized (SocialAgentManager.class) {
            if (wxConfigListeners == null) {
                wxConfigListeners = new CopyOnWriteArrayList<WxConfigListener>();
            }

            if (listener == null) {
                return;
            }

            // Once an app id is known, the listener is called at once on the caller's thread and
            // is not stored. Until then it waits in the queue for setWxAppid.
            if (!TextUtils.isEmpty(wxAppid)) {
                listener.onConfig(wxAppid);
            } else {
                wxConfigListeners.add(listener);
            }
        }
    }

    public void setUserInfo(int type, HashMap<String, String> map) {
        SocialAgent socialAgent = getInstance().getAgent(type);
        if (socialAgent != null) {
            socialAgent.setUserInfo(map);
        }
    }

    /**
     * No emptiness check is made here: setting null or an empty string still notifies and removes
     * every queued listener, passing that value.
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;

        notifyWxConfigListeners();
    }

    /**
     * Runs on the main thread and chooses the agent from an integer parsed out of the map, like
     * invite does. The result message is logged only when a result arrives.
     */
    public void share(HashMap<String, String> map) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (map != null && map.get(Base64DecryptUtils.decrypt(new byte[]{}, 44)) != null) {
                    SocialAgent socialAgent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(map.get(HexDecryptUtils.decrypt(new byte[]{}, 133))));
                    if (socialAgent != null) {
                        socialAgent.share(map, new OnResultListener() {
                            @Override
                            public void onResult(ResultData result) {
                                if (result != null) {
                                    String mes = result.getMessage();
                                    Log.i(HexDecryptUtils.decrypt(new byte[]{}, 171), mes);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A cardNum of 0 selects the one-argument updateUserInfo; any other value uses the overload
     * that takes cardNum. Both send their map to the same SocialSdk method with the type.
     */
    public void updateUserInfo(final int type, final int cardNum) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                SocialAgent socialAgent = SocialAgentManager.getInstance().getAgent(type);
                if (socialAgent != null) {
                    if (cardNum == 0) {
                        socialAgent.updateUserInfo(new OnResultListener() {
                            @Override
                            public void onResult(ResultData result) {
                                HashMap<String, String> map = new HashMap<>();
                                result.fillMap(map);
                                SocialSdk.OsUQpXbPOlrSnc(type, map);
                            }
                        });
                    } else {
                        socialAgent.updateUserInfo(new OnResultListener() {
                            @Override
                            public void onResult(ResultData result) {
                                HashMap<String, String> map = new HashMap<>();
                                result.fillMap(map);
                                SocialSdk.OsUQpXbPOlrSnc(type, map);
                            }
                        }, cardNum);
                    }

                }
            }
        });
    }

    /**
     * When no agent matches, the listener receives null on the main thread.
     */
    public void updateUserInfo(final int type, final OnResultListener listener) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                final SocialAgent socialAgent = SocialAgentManager.getInstance().getAgent(type);
                if (socialAgent != null) {
                    socialAgent.updateUserInfo(listener);
                } else {
                    listener.onResult(null);

                }
            }
        });
    }
}
