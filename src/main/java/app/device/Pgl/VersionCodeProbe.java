/*
 * Handler that returns the app's versionCode from the package manager as a string, or "-1" when
 * the lookup throws, including for a null context.
 */
package app.device.Pgl;

import android.content.Context;

public final class VersionCodeProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        Context ctx = ContextHolder.getInstance().getContext();
        int versionCode = -1;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Throwable t) {
        }
        String message = (String) Dispatcher.call(16777217, 0, 0L, "", new byte[0]) + versionCode;
        return String.valueOf(versionCode);
    }
}
