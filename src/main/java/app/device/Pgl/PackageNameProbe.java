/*
 * Handler that returns the held context's package name, or an empty string when no context is
 * held.
 */
package app.device.Pgl;

import android.content.Context;

public final class PackageNameProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        Context ctx = ContextHolder.getInstance().getContext();
        return ctx != null ? ctx.getPackageName() : "";
    }
}
