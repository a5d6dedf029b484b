/*
 * Exposes one static native method that returns a String; the class cannot be instantiated.
 */
package com.dramerio;

public final class NativeStrings {

    private NativeStrings() {
        // static methods only
    }

    public static native String ugWdfTnz();
}
