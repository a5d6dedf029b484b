package com.y.app;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import com.dalvolix.SdkApplication;
import com.xiaomi.onetrack.cache.EventCache;
import com.xiaomi.onetrack.config.RemoteConfigManager2;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.ReceiverManager;
import com.xiaomi.onetrack.util.Logger2;

import ad.banner.internal.Prefs;
import ad.banner.internal.SharedPrefsUtils;
import ad.core.splash.ActivityProvider;
import app.remote.config.ConfigLoader;
import app.cache.file.notify.verify.AdSdkApi;
import app.registry.types.ToastService;
import ads.bridge.host.host.MiMoAdPlugin;
import ads.bridge.host.model.AdPlugin;
import app.launch.AppLauncher;
import app.launch.LaunchHelper;

/**
 * The Application of the manifest: it starts the delegate and sets up each part of the app.
 */
public class GameApplication extends Application implements Configuration.Provider {
    private static final String TAG = "GameApplication";

    private final ApplicationDelegate delegate = new SdkApplication();

    /** The ad plugin the game's ad calls go to. */
    public final AdPlugin adPlugin = new MiMoAdPlugin();

    /**
     * Sets up one part; where the part's own code throws, logs it and goes on with the next.
     */
    public static void setUp(String part, Runnable setUp) {
        try {
            setUp.run();
        } catch (Throwable t) {
            Logger2.debug(TAG, part + " stopped at start: " + t, t);
        }
    }

    /** WorkManager starts on its first use with this configuration (the forced-exit worker). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        delegate.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setUp("current activity", () -> ActivityProvider.getInstance().init(this));
        setUp("key-value store", () -> Prefs.init(this));
        setUp("shared preferences", () -> SharedPrefsUtils.init(this));
        setUp("anti-addiction service", () -> {
            try {
                AdSdkApi.get(ToastService.class).initialize(this);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        delegate.onCreate(this);
        setUp("analytics SDK context", () -> AppContext.init(this));
        setUp("analytics event store", () -> EventCache.init(this));
        setUp("analytics receivers", () -> ReceiverManager.init(this));
        setUp("analytics config", RemoteConfigManager2::fetchAsync);
        setUp("remote config loader", () -> ConfigLoader.load(this));
        setUp("ad plugin", () -> adPlugin.applicationOnCreate(this));
        setUp("launch gate", () -> AppLauncher.getInstance().run());
        setUp("launch helper", () -> LaunchHelper.getInstance().run());
        Logger2.d(TAG, "started " + delegate.getClass().getName());
    }
}
