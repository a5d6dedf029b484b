/*
 * Overrides both checks of DisplayInsetsProvider with reflective calls on classes loaded through
 * the context's class loader. getBarInset asks a loaded class whether the bar is enabled and for
 * an array of sizes, takes the second element as the bar size, and reuses buildInsetRect for the
 * side that depends on rotation. hasCutout delegates to readCutoutFlag, which calls a static
 * no-argument method on a loaded class and returns its boolean.
 */
package app.ads.config.assets.session;

import android.content.Context;
import android.graphics.Rect;

import core.params.checks.ParamChecks;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads the bar size through a reflectively loaded class.
 */
public final class ReflectiveInsetsProvider extends DisplayInsetsProvider {

    @Override
    public Rect getBarInset(Context ctx) {
        ParamChecks.checkParam(ctx, HexDecryptUtils.decrypt(new byte[]{}, 169));
        int barSize = 0;

        try {
            Class<?> barClass = ctx.getClassLoader().loadClass(Base64DecryptUtils.decrypt(new byte[]{}, 138));
            Method flagMethod = barClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 191));
            // Both methods are called with no arguments, and the Class receiver is ignored only
            // for static methods.
            Object flagResult = flagMethod.invoke(barClass);
            if (flagResult == null) throw new NullPointerException(Base64DecryptUtils.decrypt(new byte[]{}, 140));
            boolean enabled = (boolean) flagResult;

            Method sizeMethod = barClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 28));
            Object sizeResult = sizeMethod.invoke(barClass);
            if (sizeResult == null) throw new NullPointerException(Base64DecryptUtils.decrypt(new byte[]{}, 252));
            // A result that is not an int[] throws ClassCastException, which the broad catch below
            // handles.
            int[] sizes = (int[]) sizeResult;

            // Only index 1 is used, and only when the flag is true. For example, sizes {1080, 96}
            // with enabled true gives barSize 96, and with enabled false gives 0. An array shorter
            // than two elements throws and ends in barSize 0.
            if (enabled)
                barSize = Integer.parseInt(String.valueOf(sizes[1]));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Catching Exception also takes in invoke failures, cast errors and the
            // NullPointerExceptions thrown above, so any failure falls back to a zero inset.
            e.printStackTrace();
        }

        return buildInsetRect(ctx, barSize);
    }

    @Override
    public boolean hasCutout(Context ctx) throws IllegalAccessException, InvocationTargetException {
        ParamChecks.checkParam(ctx, Base64DecryptUtils.decrypt(new byte[]{}, 77));
        return readCutoutFlag(ctx);
    }

    public final boolean readCutoutFlag(Context ctx)
            throws IllegalAccessException, InvocationTargetException {
        try {
            Class<?> flagClass = ctx.getClassLoader().loadClass(HexDecryptUtils.decrypt(new byte[]{}, 223));
            Method flagMethod = flagClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 175));
            Object result = flagMethod.invoke(flagClass);
            if (result == null) throw new NullPointerException(Base64DecryptUtils.decrypt(new byte[]{}, 255));
            // Unlike getBarInset, this handles only a missing class or method. Access and
            // invocation failures propagate to the caller of hasCutout.
            return (boolean) result;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return false;
    }
}
