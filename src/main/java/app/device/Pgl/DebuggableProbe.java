/*
 * Handler that returns whether the held context's application has FLAG_DEBUGGABLE set. A null
 * context, a null ApplicationInfo or any throwable gives false.
 */
package app.device.Pgl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebuggableProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        try {
            Context ctx = ContextHolder.getInstance().getContext();
            if (ctx != null) {
                return ctx.getApplicationInfo() != null
                        && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }
}
