package app.launch;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.Prefs;
import app.cache.file.notify.verify.AdSdkApi;
import app.cache.file.notify.verify.callback.CallbackMarker;
import app.cache.file.notify.verify.types.TypeEpsilonPrime;

public class AppLauncher {

    public static AppLauncher instance;

    public static AppLauncher getInstance() {
        if (instance == null) {
            instance = new AppLauncher();
        }
        return instance;
    }

    public final void start() {
        if (!isFirstLaunch()) {
            TypeEpsilonPrime epsilon = AdSdkApi.epsilon;
            if (epsilon != null) {
                epsilon.register(new CallbackMarker() {});
                AdSdkApi.epsilon.start();
            }
        } else {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 97));
            Navigator.nuHandle().omicronHandle();
        }
    }

    public final boolean isFirstLaunch() {
        return Prefs.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 11), false);
    }

    public void run() {
        start();
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 47));
    }
}
