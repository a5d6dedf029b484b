package app.device.Pgl;

import android.content.Context;

public final class DebuggableProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        Boolean b = Boolean.FALSE;
        try {
            Context ctx = ContextHolder.getInstance().getContext();
            if (ctx != null) {
                // 2 即 ApplicationInfo.FLAG_DEBUGGABLE
                return ctx.getApplicationInfo() != null
                        && (ctx.getApplicationInfo().flags & 2) != 0;
            }
            return b;
        } catch (Throwable t) {
            return b;
        }
    }
}
