/*
 * Uses the same flag-based split as AppLauncher but reads its own preference key. When the flag is
 * false or missing, start only registers a LaunchCallback with AdSdkApi.mainThreadRunner and does
 * not call Navigator. When the flag is true, it logs and proceeds through Navigator. run writes
 * its log after start on either path.
 */
package app.launch;

import com.android.lib.string.decrypt.HexDecryptUtils;

import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.Prefs;
import app.cache.file.notify.verify.AdSdkApi;
import app.cache.file.notify.verify.callback.launch.LaunchCallback;

public class LaunchHelper {

    public static LaunchHelper instance;

    public static LaunchHelper getInstance() {
        if (instance == null) {
            instance = new LaunchHelper();
        }
        return instance;
    }

    /**
     * A missing key reads as false, so the callback path is taken until the flag is stored as
     * true.
     */
    public final boolean isFirstLaunch() {
        return Prefs.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 92), false);
    }

    public final void start() {
        if (!isFirstLaunch()) {
            AdSdkApi.mainThreadRunner.register(new LaunchCallback() {});
        } else {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 95));
            Navigator.getInstance().proceed();
        }
    }

    public void run() {
        start();
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 205));
    }
}
