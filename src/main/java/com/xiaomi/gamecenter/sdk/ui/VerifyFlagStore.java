/*
 * Keeps a process-wide verified flag per user in a static map keyed by uid. setFlag and resetFlag
 * store true or false for a uid. queryFlag reads the flag back after logging a tracking event
 * whose number depends on whether the query came from payment. All three methods synchronize on
 * the class, so only one thread at a time touches the map.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

public class VerifyFlagStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A uid that has never been set has no entry, and queryFlag treats that as false. A null uid
     * is a valid HashMap key.
     */
    private static Map<String, Boolean> flagMap = new HashMap();
    private static final String keyTag = HexDecryptUtils.decrypt(new byte[0], 129);
    private static boolean enabled = false;

    private VerifyFlagStore() {
    }

    public static synchronized boolean queryFlag(boolean fromPay, String uid) {
        Class cls = Boolean.TYPE;
        // When the proxy handles the call, the Boolean in its b field becomes the returned flag.
        PatchProxyResult result = PatchProxy.a(new Object[]{new Byte(fromPay ? (byte) 1 : (byte) 0), uid}, null, changeQuickRedirect, true, 1089, new Class[]{cls, String.class}, cls);
        if (result.a) {
            return ((Boolean) result.b).booleanValue();
        }
        // Every query that is not handled by the proxy is tracked before the lookup: 2094 for
        // payment queries, 2092 otherwise.
        if (fromPay) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2094).eventType(HexDecryptUtils.decrypt(new byte[0], 229)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2092).build());
        }
        Boolean bool = flagMap.get(uid);
        // Example: with no call at all, or after resetFlag(u), queryFlag(x, u) returns false.
        // After setFlag(u), it returns true.
        if (bool == null) {
            return false;
        }
        return bool.booleanValue();
    }

    public static synchronized void resetFlag(String uid) {
        if (PatchProxy.a(new Object[]{uid}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        flagMap.put(uid, Boolean.FALSE);
    }

    public static synchronized void setFlag(String uid) {
        if (PatchProxy.a(new Object[]{uid}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        flagMap.put(uid, Boolean.TRUE);
    }
}
