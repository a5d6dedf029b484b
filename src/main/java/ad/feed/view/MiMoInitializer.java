/*
 * Starts the MiMo mediation SDK once per process and tells callers when the attempt has finished.
 * getInstance hands out a lazily created shared object. init builds an SDK config, logs a value
 * read from a tracking action, then calls MiMoNewSdk.init. The SDK's listener records the first
 * result in initialized and resumes the caller's InitCallback on the main thread. getAppName
 * supplies the label passed to the SDK, and the count and initialized fields are state shared
 * between init and that listener.
 */
package ad.feed.view;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.ThreadUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import ad.core.splash.ActivityProvider;

public class MiMoInitializer {
    public static MiMoInitializer instance;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static MiMoInitializer getInstance(){
        if (instance ==null){
            instance = new MiMoInitializer();
        }
        return instance;
    }

    /**
     * Number of SDK results already handled in the current init call; init resets it to 0 so that
     * only the first listener callback takes effect.
     */
    public int count;
    public String prefix = HexDecryptUtils.decrypt(new byte[0], 53);
    /**
     * Becomes true only when the SDK reports success; a failed attempt leaves it false, so a later
     * init call starts the SDK again.
     */
    public boolean initialized = false;
    public MiMoInitializer() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Single completion hook, called after both SDK success and failure, so callers must check
     * isInitialized to tell the two apart.
     */
    public interface InitCallback {
        void onSuccess();
    }

    public void init(String appId, InitCallback callback) {
        // When already started, the callback runs at once on the caller's thread rather than being
        // posted to the main thread, and the SDK is not started again.
        if (initialized) {
            if (callback != null) callback.onSuccess();
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[0], 107), this.prefix + Base64DecryptUtils.decrypt(new byte[0], 229));
            return;
        }
        count = 0;
        String appName = getAppName();
        // 构造 SDK 配置
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(DeviceInfo.getStoredRootState() == 1)
                .build();
        // The tracking value is only logged; any exception here is swallowed so SDK start-up goes
        // on regardless.
        try {
            String mKey = new BaseAction.Builder(ActivityProvider.getInstance().getApplication()).action(HexDecryptUtils.decrypt(new byte[0], 135)).tagId("").triggerId("").build().mContent.optString(HexDecryptUtils.decrypt(new byte[0], 215));
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[0], 134), this.prefix +  Base64DecryptUtils.decrypt(new byte[0], 183) + mKey);
        }catch (Exception ignored){}
        // 初始化 SDK
        MiMoNewSdk.init(
                ActivityProvider.getInstance().getApplication(),
                appId,
                appName,
                config,
                new IMediationConfigInitListener() {
                    @Override
                    public void onFailed(int code) {
                        String d = MiMoInitializer.this.prefix + HexDecryptUtils.decrypt(new byte[0], 10) + code;
                        Logger2.logPair(HexDecryptUtils.decrypt(new byte[0], 84), d);
                        // Only the first result counts: if onFailed arrives first and onSuccess
                        // later, count is already 1 for the second, so initialized stays false.
                        if(count == 0)
                        {
                            count++;
                            initialized = false;
                            // Waiting code is resumed even on failure, through the same onSuccess
                            // hook.
                            ThreadUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) callback.onSuccess();
                                }
                            });
                        }
                    }
                    @Override
                    public void onSuccess() {
                        Logger2.logPair(HexDecryptUtils.decrypt(new byte[0], 126), MiMoInitializer.this.prefix + Base64DecryptUtils.decrypt(new byte[0], 195));
                        if(count == 0)
                        {
                            count++;
                            initialized = true;
                            // Posting to the main thread lets the callback do UI work.
                            ThreadUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) callback.onSuccess();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Reads the application's display label through the package manager; returns an empty string
     * if the app's own package cannot be resolved.
     */
    public String getAppName() {
        Context ac = ActivityProvider.getInstance().getApplication();
        try {
            PackageManager pm = ac.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(ac.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
