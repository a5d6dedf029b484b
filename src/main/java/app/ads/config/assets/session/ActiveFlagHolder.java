/*
 * Answers hasCutout by calling a static method, found by reflection, once for each of two integer
 * flags and reporting true if either is set. readWindowFlag does the lookup and call for one flag,
 * and hasCutout calls it twice and combines the results.
 */
package app.ads.config.assets.session;

import android.annotation.SuppressLint;
import android.content.Context;

import core.params.checks.ParamChecks;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Queries two flags through a reflectively loaded class.
 */
public final class ActiveFlagHolder extends DisplayInsetsProvider {

    @Override
    public boolean hasCutout(Context ctx) throws IllegalAccessException, InvocationTargetException {
        ParamChecks.checkParam(ctx, HexDecryptUtils.decrypt(new byte[]{}, 52));
        // The non-short-circuit | runs both lookups, with 0x20 and then 0x08, even when the first
        // already returned true. Either one returning true makes the result true.
        return readWindowFlag(0x00000020) | readWindowFlag(0x00000008);
    }

    @SuppressLint("PrivateApi")
    public final boolean readWindowFlag(int wFlag)
            throws IllegalAccessException, InvocationTargetException {
        try {
            final Class<?> flagClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 0));
            ParamChecks.checkNotNull(flagClass, HexDecryptUtils.decrypt(new byte[]{}, 245));
            Method flagMethod = flagClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 26), int.class);
            // The Class object is passed as the receiver, which invoke ignores only when the
            // method is static.
            Object result = flagMethod.invoke(flagClass, wFlag);
            if (result == null) throw new NullPointerException(HexDecryptUtils.decrypt(new byte[]{}, 121));
            return (boolean) result;

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // A missing class or method is logged and counts as the flag not being set.
        // IllegalAccessException and InvocationTargetException are not caught and reach the
        // caller.
        return false;
    }
}
