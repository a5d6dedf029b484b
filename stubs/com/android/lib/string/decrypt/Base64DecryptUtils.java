package com.android.lib.string.decrypt;

/**
 * Stand-in for the runtime of a string-hiding build tool. The hidden bytes are not in
 * the tree, so it decodes nothing: every hidden string reads as "".
 */
public final class Base64DecryptUtils {
    private Base64DecryptUtils() {
    }

    public static String decrypt(byte[] data, int key) {
        return "";
    }
}
