/*
 * Bridges native code and Java: the class declares static native entry points and holds one static
 * listener, and dispatchResponse hands each response to it. Responses that arrive before
 * setListener has stored a listener are not delivered; they are only logged as an error.
 */
package com.quarelia;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class ymevsv {
    public interface ResponseListener {
        void onResponse(int code, String action, String data);
    }

    /**
     * Shared by all callers; setListener replaces any earlier listener, and setting null sends
     * later responses to the error log.
     */
    private static ResponseListener listener;

    public static native void CSTbLp(int key, int value);
    public static native void NlgzrBMmD(int value);

    public static native void TPwnPWhwWzrFL();

    public static native void WtSMLHd(int key, int value);
    public static native void mrYZ(int key, float value);

    public static native void pExZCwG();
    public static native void rLcmbY();
    public static native void seWWHJPAUj();

    public static native void skSyh(String key, String value, String action, String data);

    public static native void svluAOkDCpWD(int value);

    public static native void xvlxqQMczLTAeHgQSPx();

    public static void setListener(ResponseListener l) {
        listener = l;
    }

    /**
     * Forwards a response to the registered listener, or logs an error when none is set.
     */
    public static void dispatchResponse(int code, String action, String data) {
        // Read into a local once, so a concurrent setListener between the null check and the call
        // cannot cause a NullPointerException.
        ResponseListener current = listener;
        if (current != null) {
            current.onResponse(code, action, data);
        } else {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 143));
        }
    }
}
