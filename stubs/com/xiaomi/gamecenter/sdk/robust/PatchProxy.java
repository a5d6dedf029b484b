package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the channel SDK's hot-patch runtime. Each patched method asks it first
 * whether a patch takes the call; here no patch is installed, so every call runs the
 * method's own body.
 */
public final class PatchProxy {
    private static final PatchProxyResult NOT_SUPPORTED = new PatchProxyResult(false, null);

    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object self, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodId, Class<?>[] paramTypes,
                                         Class<?> returnType) {
        return NOT_SUPPORTED;
    }

    public static PatchProxyResult a(Object[] args, Object self, ChangeQuickRedirect redirect,
                                     boolean isStatic, int methodId, Class<?>[] paramTypes,
                                     Class<?> returnType) {
        return proxy(args, self, redirect, isStatic, methodId, paramTypes, returnType);
    }
}
