/*
 * Handler that loads a class by a name decoded from Base64 and builds it with the held context. It
 * then calls a declared single-String method on that object with a second decoded string and
 * returns the Double result, truncated to an int, as a string.
 */
package app.device.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

import ad.banner.internal.Base64Codec;

public final class ReflectiveCallProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        Context ctx = ContextHolder.getInstance().getContext();
        double dd = 0.0d;
        try {
            Class<?> cls = Class.forName(new String(Base64Codec
                    .decode((String) Dispatcher.call(16777217, 0, 0L, "", new byte[0]))));
            Object target = cls.getConstructor(Context.class).newInstance(ctx);
            Method declaredMethod = cls.getDeclaredMethod(new String(Base64Codec
                    .decode((String) Dispatcher.call(16777217, 0, 0L, "", new byte[0]))), String.class);
            // setAccessible lets the lookup reach a method that is not public.
            declaredMethod.setAccessible(true);
            dd = ((Double) declaredMethod.invoke(target, new String(Base64Codec
                    .decode((String) Dispatcher.call(16777217, 0, 0L, "", new byte[0]))))).doubleValue();
        } catch (Throwable t) {
        }
        // Any failure along the way, including a null or non-Double result, leaves dd at 0.0,
        // giving "0". Truncation drops the fraction, so 3.9 becomes "3".
        return Integer.toString((int) dd);
    }
}
