/*
 * Runnable that hands its entry list to ConfigManager.saveEntriesFor for the given store, logging
 * the list first when debug logging is on.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class InsertEventsTask implements Runnable {
    public InsertEventsTask(ConfigManager configManager, ArrayList entries) {
        this.store = configManager;
        this.entries = entries;
    }

    @Override
    public void run() {
        // The guard avoids building a string of the whole list when debug output is off.
        if (Logger2.debugEnabled) {
            Logger2.d(HexDecryptUtils.decrypt(new byte[0], 213), Base64DecryptUtils.decrypt(new byte[0], 235) + this.entries);
        }
        // Saving and error handling are left entirely to ConfigManager.
        ConfigManager.saveEntriesFor(this.store, this.entries);
    }
    public final ArrayList entries;
    public final ConfigManager store;
}
