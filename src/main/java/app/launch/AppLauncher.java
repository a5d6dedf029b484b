/*
 * Chooses the launch path from a stored boolean flag. When the flag is false or missing, start
 * registers a callback on the LaunchGate held by AdSdkApi and starts that gate. When the flag is
 * true, it logs and calls Navigator.proceed directly. run calls start and then logs, so the second
 * log is written on both paths.
 */
package app.launch;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.Prefs;
import app.cache.file.notify.verify.AdSdkApi;
import app.cache.file.notify.verify.callback.CallbackMarker;
import app.cache.file.notify.verify.types.LaunchGate;

public class AppLauncher {

    public static AppLauncher instance;

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static AppLauncher getInstance() {
        if (instance == null) {
            instance = new AppLauncher();
        }
        return instance;
    }

    public final void start() {
        if (!isFirstLaunch()) {
            // If no gate is set, this branch neither registers a callback nor calls proceed, so
            // nothing moves the launch forward here.
            LaunchGate launchGate = AdSdkApi.launchGate;
            if (launchGate != null) {
                launchGate.register(new CallbackMarker() {});
                AdSdkApi.launchGate.start();
            }
        } else {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 97));
            Navigator.getInstance().proceed();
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
