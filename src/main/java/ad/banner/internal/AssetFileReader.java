/*
 * Reads a text file from the app's assets after checking that the file is listed, and returns an
 * empty string when it is absent or reading fails. The existence check splits the path at run-time
 * marker strings into a folder scope and a file name. It then lists that folder through
 * AssetManager and compares each entry with the name exactly. The file is read whole into one
 * buffer and decoded as UTF-8 on newer API levels.
 */
package ad.banner.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.ads.model.BaseSingleton;

public class AssetFileReader extends BaseSingleton {

    /**
     * 读取 assets 目录下文件内容
     * assets 目录不存在的文件返回空。
     */
    public static String readAsset(String fileName, Context context) {
        // Checking first returns an empty string for a missing file without opening a stream or
        // logging a stack trace.
        if (!assetExists(fileName, context)) {
            return "";
        }
        String result = "";
        try (InputStream is = context.getAssets().open(fileName)) {

            // available() is taken as the whole asset size; readFully throws EOFException if fewer
            // bytes arrive, and because result is assigned only after the read, the method then
            // returns an empty string.
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            new DataInputStream(is).readFully(buffer);

            // Convert the buffer into a string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                result = new String(buffer, StandardCharsets.UTF_8);
            } else {
                result = new String(buffer, Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 100)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean assetExists(String filePath, Context context) {
        // Null or empty paths count as absent.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        AssetManager assets = context.getAssets();
        try {
            // An empty scope lists the assets root, which is used when the path is not split.
            String scope = "";
            // Only an index above 0 splits the path, so a marker at position 0 leaves the whole
            // path as the name searched for at the root.
            if (filePath.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{30}, 49)) > 0) {
                scope = filePath.substring(0, filePath.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 60)));
                filePath = filePath.substring(filePath.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 158)) + 1, filePath.length());
            }
            // list gives only the direct entries of scope, so the name must equal one of them
            // exactly, including case.
            String[] files = assets.list(scope);
            if (files != null) {
                for (String file : files) {
                    if (file.equals(filePath)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            // An IOException from listing is logged and reported as not found.
            e.printStackTrace();
        }
        return false;
    }
}
