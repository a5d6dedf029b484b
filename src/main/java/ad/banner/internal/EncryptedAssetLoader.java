/*
 * Reads every file directly under one assets folder into a list of UTF-8 strings, one string per
 * file, in the order the asset manager lists them. Any read failure propagates as IOException, and
 * no partial list is returned.
 */
package ad.banner.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads every asset file under a folder of the app's assets, each as one text entry.
 */
public final class EncryptedAssetLoader {

    private EncryptedAssetLoader() {
    }

    public static List<String> loadAllEntries(Context context, String folder) throws IOException {
        AssetManager assets = context.getAssets();
        List<String> entries = new ArrayList<>();
        for (String name : assets.list(folder)) {
            // An empty folder name means the assets root, so no slash is put in front of the file
            // name.
            String path = TextUtils.isEmpty(folder) ? name : folder + "/" + name;
            try (InputStream in = assets.open(path)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in chunks of up to 4096 bytes until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The whole file is decoded at once, so a multibyte character split across two
                // chunks is still decoded correctly.
                entries.add(out.toString("UTF-8"));
            }
        }
        return entries;
    }
}
