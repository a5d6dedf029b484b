/*
 * Holds one shared ActionReceiver and registers it for two broadcast actions. init creates the
 * stored instance once, and its constructor hands the application context to a ReceiverInitTask
 * run on TaskExecutor. register can also be called directly to register the receiver with a given
 * context.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.TaskExecutor;

public class ReceiverManager {
    /**
     * The same receiver instance is passed to every registration.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();

    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 240);
    private static ReceiverManager instance;

    /**
     * Using the application context ties the work to the app's lifetime rather than the caller's
     * component.
     */
    private ReceiverManager(final Context context) {
        final Context newContext = context.getApplicationContext();
        TaskExecutor.execute(new ReceiverInitTask(this, newContext));
    }

    public static void register(Context mContext) {
        registerActions(mContext);
    }

    /**
     * Once instance is set, later calls do nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverManager(context);
        }
    }


    private static void registerActions(Context mContext) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 207));
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 32));

        mContext.registerReceiver(receiver, filter);
    }
}
