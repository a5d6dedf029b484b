/*
 * Handler that returns the app's versionName for the held context, or an empty string if the
 * lookup throws; a package without a version name yields null.
 */
package app.device.Pgl;

import android.content.Context;

public final class VersionNameProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        Context ctx = ContextHolder.getInstance().getContext();
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            return "";
        }
    }
}
