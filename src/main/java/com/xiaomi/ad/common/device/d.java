/*
 * Holds one process-wide device id, worked out once when the singleton is built. The constructor
 * loads a class by name, creates an instance of it and finds a method on it that takes a Context.
 * loadId then reads a stored id from the preferences wrapper i, or calls that method and stores
 * the result. Callers reach it only through b(context).a().
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.i;

import java.lang.reflect.Method;

public class d {
    public static final String f = null;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;

    public String e;
    public i d;

    /**
     * Volatile so the double-checked locking in b never exposes a half-built instance.
     */
    public static volatile d g;

    public Class<?> b;
    public Object a;
    public Method c;

    public d(Context context) {
        String className = HexDecryptUtils.decrypt(new byte[]{}, 32);
        // provider class is loaded reflectively; failures leave it unset
        try {
            // If the class is missing or cannot be created, b and a stay null and later steps fall
            // back.
            this.b = Class.forName(className);
            this.a = this.b.newInstance();
        } catch (Exception ignored) {
        }
        // When b is null, getMethod throws a NullPointerException that findMethod catches, so c
        // ends up null rather than the constructor failing.
        this.c = findMethod(b, HexDecryptUtils.decrypt(new byte[]{}, 204), new Class<?>[]{Context.class});
        // Must run after c is set, because loadId uses it when no id is stored.
        this.e = this.loadId(context);
    }

    private Method findMethod(Class<?> cl, String str, Class<?>... params) {
        Method result = null;
        try {
            result = cl.getMethod(str, params);
        } catch (Exception ignored) {
        }
        return result;
    }

    public static d b(Context context) {
        if (g == null) {
            synchronized (d.class) {
                if (g == null) {
                    // Only the first call's context is used; later contexts are ignored, and a
                    // null context leaves e null for good.
                    g = new d(context);
                }
            }
        }
        return g;
    }

    private i getPrefs(Context context) {
        if (d == null) {
            // Created on first use with the application context, so holding it does not keep an
            // Activity alive.
            d = new i(context.getApplicationContext(), HexDecryptUtils.decrypt(new byte[]{}, 160));
        }
        return d;
    }

    private String loadId(Context context) {
        if (context == null) {
            return null;
        }
        String deviceId = getPrefs(context).a(HexDecryptUtils.decrypt(new byte[]{}, 13), null);
        if (deviceId == null) {
            // Reached only when nothing is stored; whatever the provider returns, fallbacks
            // included, is written back.
            deviceId = invokeProvider(context, c);
            getPrefs(context).b(HexDecryptUtils.decrypt(new byte[]{}, 7), deviceId);
        }
        // A result equal to one looked-up value is reported as null.
        if (TextUtils.equals(deviceId, HexDecryptUtils.decrypt(new byte[]{}, 103))) {
            deviceId = null;
        }
        return deviceId;
    }

    private String invokeProvider(Context context, Method method) {
        // A missing instance or method returns one fallback constant; a failed call or a
        // non-String result returns another.
        if (a != null && method != null) {
            try {
                Object objectId = method.invoke(a, context);
                if (objectId instanceof String)
                    return (String)objectId;
            } catch (Exception e) {
                MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 0), e);
            }
            return HexDecryptUtils.decrypt(new byte[]{}, 217);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 215);
    }

    public String a() {
        // Returns the id computed at construction; it is never reloaded.
        return e;
    }

}
