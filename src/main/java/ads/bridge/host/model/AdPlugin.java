/*
 * Base class that routes ad requests from the host to per-format agents. Subclasses fill the six
 * public agent fields and implement checkAD and getName. loadAD, openAD, closeAD and
 * clearTimeOutAd each read AdInfo.getType(), pick an agent through a two-stage switch, and call
 * the matching agent method only when that agent field is non-null. loadAD defers work while the
 * init agent reports it is not initialized or while a delay is set, then hands off to
 * dispatchAgent. Types that no switch recognizes go back to the caller through AdInfo.reportError,
 * and the lifecycle and application hooks are empty defaults.
 */
package ads.bridge.host.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.bridge.host.host.BannerAgent;
import ads.bridge.host.host.BaseAgent;
import ads.bridge.host.host.InitAgent;
import ads.bridge.host.host.InterstitialAgent;
import ads.bridge.host.host.MsgAgent;
import ads.bridge.host.host.RewardVideoAgent;
import ads.bridge.host.host.SplashAgent;
import ad.view.banner.card.VideoAdSlot;
import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.ThreadUtils;

/*
* 实现广告的调用
* 用户需要自己实现广告的调用方式
* */
public abstract class AdPlugin {
    /**
     * Log tag passed to every Logger2 call in this class, set once in the constructor.
     */
    public String TAG;
    /**
     * When non-null, its initialized flag gates loadAD and loadAdSource, and openSplash hands it
     * to the splash agent; when null, loadAD treats the plugin as ready and loadAdSource does
     * nothing.
     */
    public InitAgent baseInitAgent;
    /**
     * These format agents are all optional: every call site except openSplash silently skips the
     * action when the matching agent is unset.
     */
    public BannerAgent baseBannerAgent;
    public SplashAgent baseSplashAgent;
    public InterstitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public MsgAgent baseMsgAgent;
    /**
     * Extra delay before a load is dispatched, multiplied by 1000 in loadAD; 0 means dispatch at
     * once when init allows. This class never resets it, so a non-zero value defers every later
     * loadAD call.
     */
    private int delayLoadAdTime = 0;

    public AdPlugin() {
        // getLogTag is overridable and runs here before subclass field initializers, so an
        // override must not depend on subclass instance fields.
        TAG = getLogTag();
    }

    /**
     * 初始化
     */
    public boolean init(final Activity activity) {
        // Default reports success without any setup; subclasses override to perform their own
        // initialization.
        return true;
    }

    /**
     * Empty default; subclasses override to run work when the application is created.
     */
    public void applicationOnCreate(final Application application) {
    }

    /**
     * Empty default; subclasses override to run work when the application attaches its base
     * context.
     */
    public void applicationAttachBaseContext(final Application application, final Context context) {
    }

    /**
     * 检查广告是否正常
     *
     * @param adObj 广告对象
     */
    public abstract void checkAD(AdInfo adObj);

    /**
     * 加载广告
     *
     * @param adInfo 广告对象
     */
    public void loadAD(final AdInfo adInfo) {
        // Logs the requested type before any gating, so each deferred retry logs again.
        Logger2.logPair(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 8) + adInfo.getType());
        final String adKey = adInfo.getType();
        // Two reasons to defer: the init agent exists but is not initialized yet, or a delay is
        // configured. Either way this call returns without dispatching now.
        if ((baseInitAgent != null && !baseInitAgent.initialized) || delayLoadAdTime != 0) {
            // Logged on each deferred pass with the ad id and type.
            Logger2.logPair(TAG, adInfo.getId() + HexDecryptUtils.decrypt(new byte[]{}, 78) + adInfo.getType());
            Runnable runnable;
            if (baseInitAgent != null && !baseInitAgent.initialized) {  //如果广告没有初始化成功，就2秒后再发起一次
                // Re-enters loadAD rather than dispatching directly, so once initialization
                // finishes the delay check runs again. There is no retry limit: this repeats every
                // 2000 ms for as long as initialized stays false.
                runnable = () -> {
                    loadAD(adInfo);
                };
                ThreadUtils.runDelayed(runnable, 2 * 1000);
            } else {   // 初始化成功则按延时时间再发起一次
                // Example: delayLoadAdTime = 3 schedules dispatchAgent after 3 * 1000 = 3000.
                // Values above 2147483 overflow the int multiplication.
                runnable = () -> {
                    dispatchAgent(adKey, adInfo);
                };
                ThreadUtils.runDelayed(runnable, delayLoadAdTime * 1000);
            }
            return;
        }
        // Direct path: init is done or absent and no delay is set.
        dispatchAgent(adKey, adInfo);
    }

    /**
     * Empty default; nothing in this class calls it.
     */
    public void loadAndShowAD(final AdInfo adInfo) {
    }

    /**
     * Forwards the source only while the init agent exists and has not finished; after
     * initialization, or with no init agent, the call does nothing. The callback passed overrides
     * no methods.
     */
    public void loadAdSource(final AdSource adSource) {
        if (baseInitAgent != null) {
            if (!baseInitAgent.initialized) {
                baseInitAgent.loadSource(adSource, new InitAgent.InitCallback() {
                });
            }
        }
    }

    /**
     * Returns false by default; subclasses may override to consume the back press.
     */
    public boolean onBackPressed(){return false;}

    /**
     * 清理超时广告
     *
     * @param adInfo 广告对象
     */
    public void clearTimeOutAd(final AdInfo adInfo) {
        // Logs the type being cleared before the key is resolved.
        Logger2.logPair(TAG, HexDecryptUtils.decrypt(new byte[]{}, 232) + adInfo.getType());
        final String adKey = adInfo.getType();
        int index;
        // Each case matches the key's hashCode and then confirms with equals, since different
        // strings can share a hash; a hash hit whose equals fails gets -1 like an unknown key.
        switch (adKey.hashCode()) {
            case -2143881299:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 36)) ? 0 : -1;
                break;
            case -1733298371:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 170)) ? 1 : -1;
                break;
            case -1396342996:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 181)) ? 2 : -1;
                break;
            case -985760068:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 49)) ? 3 : -1;
                break;
            case -895866265:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 188)) ? 4 : -1;
                break;
            case 108417:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 242)) ? 5 : -1;
                break;
            case 3091780:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 238)) ? 6 : -1;
                break;
            case 3226745:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 185)) ? 7 : -1;
                break;
            case 112202875:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 250)) ? 8 : -1;
                break;
            case 115328330:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 140)) ? 9 : -1;
                break;
            case 433879839:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 180)) ? 10 : -1;
                break;
            case 797318756:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233)) ? 11 : -1;
                break;
            case 2027751386:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 191)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        BaseAgent baseAgent;
        // Maps the thirteen recognized keys to agents: eight go to the message agent, two to the
        // interstitial agent, and one each to the banner, reward and splash agents.
        switch (index) {
            case 2:
                baseAgent = baseBannerAgent;
                break;
            case 3:
            case 10:
                baseAgent = baseIntersitialAgent;
                break;
            case 8:
                baseAgent = baseRewardVideoAgent;
                break;
            case 4:
                baseAgent = baseSplashAgent;
                break;
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                baseAgent = baseMsgAgent;
                break;
            case 9:
                baseAgent = baseMsgAgent;
                break;
            default:
                // Unrecognized keys are reported back through the AdInfo and nothing is cleared.
                adInfo.reportError("", HexDecryptUtils.decrypt(new byte[]{}, 68), "", "");
                return;
        }
        // A recognized key whose agent is unset ends quietly, unlike an unknown key, which reports
        // an error.
        if (baseAgent==null){
            return;
        }
        // Only the payload reaches the agent, not the AdInfo itself.
        baseAgent.report(adInfo.getPayload());
    }

    /**
     * 关闭广告
     *
     * @param adInfo 广告对象
     */
    public void closeAD(final AdInfo adInfo) {
        Logger2.logPair(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 42) + adInfo.getType());
        final String adKey = adInfo.getType();
        int index;
        // Recognizes five keys, each confirmed by equals after the hash match, as in the other
        // routing switches.
        switch (adKey.hashCode()) {
            case -1396342996:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 172)) ? 0 : -1;
                break;
            case -985760068:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 131)) ? 1 : -1;
                break;
            case -895866265:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 167)) ? 2 : -1;
                break;
            case 112202875:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 16)) ? 3 : -1;
                break;
            case 433879839:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 149)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Index 4 hides the interstitial instead of closing it, and index 2 closes the splash
        // without passing the AdInfo.
        switch (index) {
            case 0:
                if (baseBannerAgent != null) {
                    baseBannerAgent.closeBanner(adInfo);
                }
                break;
            case 1:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeInterstitial(adInfo);
                }
                break;
            case 3:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.closeReward(adInfo);
                }
                break;
            case 2:
                if (baseSplashAgent != null) {
                    baseSplashAgent.closeSplash();
                }
                break;
            case 4:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.hideInterstitial(adInfo);
                }
                break;
            default:
                // An unknown key closes nothing and reports an error through the AdInfo.
                adInfo.reportError("", HexDecryptUtils.decrypt(new byte[]{}, 249), "", "");
        }
    }

    /**
     * 打开广告
     *
     * @param adInfo 广告对象
     */
    public void openAD(final AdInfo adInfo, final AdCallback callback) {
        Logger2.logPair(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 203) + adInfo.getType());
        final String adKey = adInfo.getType();
        int index;
        // Six keys are recognized here; only the banner and splash actions receive the callback,
        // while interstitial and reward actions get just the AdInfo.
        switch (adKey.hashCode()) {
            case -1643404568:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 29)) ? 0 : -1;
                break;
            case -1396342996:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 204)) ? 1 : -1;
                break;
            case -985760068:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 39)) ? 2 : -1;
                break;
            case -895866265:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 62)) ? 3 : -1;
                break;
            case 112202875:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 125)) ? 4 : -1;
                break;
            case 433879839:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 5)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            // A recognized key that deliberately does nothing, which differs from an unknown key,
            // which reports an error.
            case 0:
                // 该类型不做处理
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.openBanner(adInfo, callback);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.showInterstitial(adInfo);
                }
                break;
            case 4:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.openReward(adInfo);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.showSplashAd(adInfo, callback);
                }
                break;
            // Index 5 routes the request to the interstitial click handler rather than to a show.
            case 5:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.clickInterstitial(adInfo);
                }
                break;
            default:
                // Unknown keys open nothing and are reported back through the AdInfo.
                adInfo.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 193), "", "");
        }
    }

    public void openSplash(final String splashId, final String splashType, final String firstInstall, final String splashMode){
        if (baseSplashAgent != null) {
            // Hands over the current init agent before every show, so the splash agent always sees
            // the latest assignment, including null.
            baseSplashAgent.initAgent =baseInitAgent;
            baseSplashAgent.showSplash(splashId, splashType, firstInstall, splashMode);
        } else {
            // Without a splash agent the request is only logged at debug level; no error reaches
            // the caller.
            Logger2.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 4));
        }
    }

    /**
     * 获取原生广告对象
     */
    public VideoAdSlot getNativeAd(final AdInfo adInfo) {
        // Default has no native ad, so callers must handle null.
        return null;
    }

    /**
     * @return 日志TAG
     */
    public String getLogTag() {
        // Default tag is the base class's simple name, not the subclass's, unless a subclass
        // overrides this.
        return AdPlugin.class.getSimpleName();
    }

    /**
     * Subclasses supply a name; nothing in this class calls it.
     */
    public abstract String getName();

    /**
     * 分发Agent
     */
    private void dispatchAgent(final String adKey, final AdInfo adInfo) {
        // Reached only from loadAD, directly or after a scheduled delay, so it runs only once the
        // init gate has passed. Eleven keys are recognized, with the same hash-then-equals
        // matching as the other switches.
        int index;
        switch (adKey.hashCode()) {
            case -1643404568:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 82)) ? 0 : -1;
                break;
            case -1396342996:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25)) ? 1 : -1;
                break;
            case -985760068:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 212)) ? 2 : -1;
                break;
            case -895866265:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 9)) ? 3 : -1;
                break;
            case 108417:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 157)) ? 4 : -1;
                break;
            case 3091780:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 175)) ? 5 : -1;
                break;
            case 3226745:
                index = adKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 115)) ? 6 : -1;
                break;
            case 112202875:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 199)) ? 7 : -1;
                break;
            case 115328330:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 70)) ? 8 : -1;
                break;
            case 433879839:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 42)) ? 9 : -1;
                break;
            case 797318756:
                index = adKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 91)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Indices 0, 4, 5, 6, 8 and 10 all go to the message agent, as show, hide, click, load,
        // refresh and load. Index 2 preloads the interstitial while index 9 refreshes it.
        switch (index) {
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.loadBanner(adInfo);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.preloadInterstitial(adInfo);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.refreshInterstitial(adInfo);
                }
                break;
            case 7:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.loadReward(adInfo);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.loadSplash(adInfo);
                }
                break;
            case 6:
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadMsg(adInfo);
                }
                break;
            case 0:
                if (baseMsgAgent != null) {
                    baseMsgAgent.showMsg(adInfo);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.hideMsg(adInfo);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.clickMsg(adInfo);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.refreshMsg(adInfo);
                }
                break;
            default:
                // Unknown keys dispatch nothing and are reported back through the AdInfo.
                adInfo.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 42), "", "");
        }

    }

    /**
     * 生命周期 onPause
     */
    public void onPause() {

    }

    /**
     * 生命周期 onResume
     */
    public void onResume() {

    }

    /**
     * 生命周期 onDestroy
     */
    public void onDestroy() {

    }

    /**
     * 获取加载广告的延时时间
     */
    public int getDelayLoadAdTime() {
        // Returns the raw value, which loadAD multiplies by 1000 when it schedules a dispatch.
        return delayLoadAdTime;
    }

    /**
     * 设置广告加载的延时时间
     */
    public void setDelayLoadAdTime(final int delayLoadAdTime) {
        // Takes effect on the next loadAD call; dispatches already scheduled keep their original
        // delay. A negative value also counts as non-zero and takes the deferred branch.
        this.delayLoadAdTime = delayLoadAdTime;
    }
}
