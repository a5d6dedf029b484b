/*
 * Declares two static native entry points, with all behaviour in native code; the private
 * constructor blocks instantiation.
 */
package com.belrilin;

public final class NativeCalls {

    private NativeCalls() {
        // static methods only
    }

    public static native void thWTHkBEr();

    public static native void 襵矘聰襵聰(int cls, int method, int param1, String param2);
}
