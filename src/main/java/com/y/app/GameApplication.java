/*
 * Starts the app. The Application passes its attach and create phases to an SdkApplication
 * delegate, and runs each SDK's setup through setUp so that a part that throws is logged and
 * skipped instead of ending start. In attachBaseContext the delegate runs first, then the
 * analytics hub and the ad plugin get the base context. In onCreate, the activity tracker, stores
 * and crash client come before the channel, device id and network lookups. The delegate's onCreate
 * runs in the middle, and the analytics, config, ad, launch and pay parts follow it.
 */
package com.y.app;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Configuration;

import com.dalvolix.SdkApplication;
import com.game.pay.PaySdkAdapter;
import com.uc.crashsdk.export.CrashApi;
import com.xiaomi.onetrack.cache.EventCache;
import com.xiaomi.onetrack.config.GlobalConfigManager;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.ReceiverManager;
import com.sk.analytics.EventTracker;
import com.xiaomi.onetrack.util.Logger2;
import com.yut.pay.BasePayChannel;

import ad.banner.internal.Prefs;
import ad.banner.internal.SharedPrefsUtils;
import ad.banner.internal.NetIpCityUtils;
import ad.core.splash.ActivityProvider;
import app.remote.config.ConfigLoader;
import app.cache.file.notify.verify.AdSdkApi;
import app.registry.types.ToastService;
import ads.bridge.host.host.MiMoAdPlugin;
import ads.bridge.host.model.AdPlugin;
import app.launch.AppLauncher;
import app.launch.LaunchHelper;
import app.apk.channel.ChannelResolver;
import app.crash.client.CrashClientImpl;
import app.device.DeviceIdManager;

/**
 * The Application of the manifest: it starts the delegate and sets up each part of the app.
 */
public class GameApplication extends Application implements Configuration.Provider {
    private static final String TAG = "GameApplication";

    /**
     * The delegate's calls are not wrapped in setUp, so a throw from it propagates out of
     * attachBaseContext or onCreate.
     */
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
            // Catches Throwable, errors such as NoClassDefFoundError included, so any failure
            // inside a part costs only that part.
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
        // The base context must be attached before the delegate or any SDK uses this Application
        // as a Context.
        super.attachBaseContext(base);
        delegate.attachBaseContext(this, base);
        setUp("analytics hub", () -> EventTracker.getInstance().applicationAttachBaseContext(this, base));
        setUp("ad plugin", () -> adPlugin.applicationAttachBaseContext(this, base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The parts run one by one on the main thread, in the listed order, and each runs whether
        // or not the ones before it threw.
        setUp("current activity", () -> ActivityProvider.getInstance().init(this));
        setUp("key-value store", () -> Prefs.init(this));
        setUp("shared preferences", () -> SharedPrefsUtils.init(this));
        setUp("crash client", () -> CrashApi.createInstanceEx(this, getPackageName(), false, new Bundle(), new CrashClientImpl()));
        setUp("channel", () -> ChannelResolver.sharedInstance().resolveChannel(this));
        setUp("device id", () -> DeviceIdManager.getInstance().getDeviceId());
        setUp("IP/region lookup", () -> NetIpCityUtils.getInstance().fetchIpCity());
        setUp("anti-addiction service", () -> {
            // Runnable cannot throw a checked exception, so InterruptedException has to be caught
            // inside the lambda.
            try {
                AdSdkApi.get(ToastService.class).initialize(this);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared, so the thread's
                // interrupt status is kept.
                Thread.currentThread().interrupt();
            }
        });
        // This call is outside setUp, so a throw here ends onCreate and every part below is
        // skipped.
        delegate.onCreate(this);
        setUp("analytics SDK context", () -> AppContext.init(this));
        setUp("analytics event store", () -> EventCache.init(this));
        setUp("analytics receivers", () -> ReceiverManager.init(this));
        // A method reference serves as the Runnable because fetchAsync is called with no
        // arguments.
        setUp("analytics config", GlobalConfigManager::fetchAsync);
        setUp("remote config loader", () -> ConfigLoader.load(this));
        setUp("ad plugin", () -> adPlugin.applicationOnCreate(this));
        setUp("launch gate", () -> AppLauncher.getInstance().run());
        setUp("launch helper", () -> LaunchHelper.getInstance().run());
        setUp("analytics hub", () -> EventTracker.getInstance().applicationOnCreate(this));
        setUp("analytics hub init", () -> EventTracker.getInstance().init(this));
        // Set last, so BasePayChannel.getChannel() returns null until onCreate has got this far.
        setUp("pay channel", () -> BasePayChannel.setChannel(new PaySdkAdapter()));
        // Reached only when no throw outside setUp ended onCreate; it logs the delegate's runtime
        // class.
        Logger2.d(TAG, "started " + delegate.getClass().getName());
    }
}
