/*
 * Deletes directory trees on device storage: the app's cache, external cache and files
 * directories, two paths built by placing the package name between decoded strings, and any paths
 * the caller passes. Each clear method hands a File to deleteRecursively, which goes depth-first,
 * deletes and logs each file, then removes the directory itself. clearAll runs every clear step in
 * a fixed order.
 */
package ad.banner.internal;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class CacheCleaner {
    public static void clearSdcardAppDir(Context context) {
        deleteRecursively(new File(Base64DecryptUtils.decrypt(new byte[]{},
                184) + context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{},
                55)));
    }

    public static void clearPath(String path) {
        deleteRecursively(new File(path));
    }

    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    public static void clearDataAppDir(Context context) {
        deleteRecursively(new File(Base64DecryptUtils.decrypt(new byte[]{},
                111) + context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{},
                3)));
    }

    public static void clearCacheDir(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    /**
     * Does nothing for a null, missing or non-directory argument, so a path to a plain file is
     * left in place.
     */
    public static void deleteRecursively(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] children = dir.listFiles();
            // listFiles returns null when the directory cannot be read, and that case is treated
            // as an empty directory.
            for (File file : children != null ? children : new File[0]) {
                Log.i(HexDecryptUtils.decrypt(new byte[]{}, 152),
                        Base64DecryptUtils.decrypt(new byte[]{},
                        83) + file.getPath());
                // The exception is caught per entry, so one failing child is logged and its
                // siblings are still processed.
                try {
                    if (file.isDirectory()) {
                        deleteRecursively(file);
                    } else {
                        boolean result = file.delete();
                        Log.i(HexDecryptUtils.decrypt(new byte[]{},
                                68), Base64DecryptUtils.decrypt(new byte[]{},
                                53) + result);
                    }
                } catch (Exception e) {
                    Log.i(Base64DecryptUtils.decrypt(new byte[]{},
                            63), HexDecryptUtils.decrypt(new byte[]{},
                            57) + e.toString());
                }
            }
            // This succeeds only if every child was removed; the result is not checked, so a
            // directory that could not be emptied stays behind without notice.
            dir.delete();
        }
    }

    public static void clearExternalCacheDir(Context context) {
        String state = Environment.getExternalStorageState();
        // The external cache is touched only when the storage state matches the decoded value;
        // getExternalCacheDir can still return null, which deleteRecursively ignores.
        if (state.equals(Base64DecryptUtils.decrypt(new byte[]{},
                73))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    public static void clearAll(Context context, String... paths) {
        clearCacheDir(context);
        clearExternalCacheDir(context);
        clearDataAppDir(context);
        clearSdcardAppDir(context);
        clearFilesDir(context);
        for (String path : paths) {
            clearPath(path);
        }
    }
}
