/*
 * Runnable that deletes rows from a table in the database owned by the given ConfigManager. The
 * row filter takes the config name as its single bound argument, and any exception is printed and
 * swallowed.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DeleteEventTask implements Runnable {
    public DeleteEventTask(ConfigManager configManager, String configName) {
        this.store = configManager;
        this.configName = configName;
    }

    @Override
    public void run() {
        try {
            // The name goes in as a selection argument, not text in the clause, so SQLite binds it
            // as a value.
            ConfigManager.getDbHelper(this.store).getWritableDatabase().delete(Base64DecryptUtils.decrypt(new byte[0], 140), HexDecryptUtils.decrypt(new byte[0], 54), new String[]{this.configName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final String configName;

    public final ConfigManager store;
}
