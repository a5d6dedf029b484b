package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the channel SDK's hot-patch runtime: whether a patch took the call and what
 * it returned, under both names the callers read ({@code a}/{@code b} and
 * {@code isSupported}/{@code result}).
 */
public class PatchProxyResult {
    public final boolean a;
    public final Object b;
    public final boolean isSupported;
    public final Object result;

    public PatchProxyResult(boolean supported, Object value) {
        this.a = supported;
        this.b = value;
        this.isSupported = supported;
        this.result = value;
    }
}
