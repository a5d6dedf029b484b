/*
 * Broadcast receiver that reacts to exactly two intent actions and ignores every other action. For
 * a matching action it picks one of two labels, depending on whether the action also equals a
 * third string, and logs that label under a fixed tag.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 111))
                || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 218))) {
            String event = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 249))
                    ? HexDecryptUtils.decrypt(new byte[]{}, 11)
                    : Base64DecryptUtils.decrypt(new byte[]{}, 184);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 112), event);
        }
    }
}
