/*
 * Copies one bundled asset into a file under the app's files directory and reports the outcome as
 * a status code. The asset's name comes from Dispatcher.call when the class loads.
 */
package app.device.Pgl;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {
    /**
     * Resolved once at class initialization; copyAsset uses it both to open the asset and to name
     * the target file.
     */
    public static final String assetName = (String) Dispatcher.call(16777217, 0, 0L, "", new byte[0]);

    /**
     * 将资源文件复制到应用私有目录
     *
     * @return 0 复制成功；3 资源文件为空；
     * 其余情况失败：目标文件原先存在时为 2，否则为 255
     */
    public static int copyAsset(Context context) {
        // status stays 3 unless some bytes were read. failure becomes 2 once an earlier file is
        // found, so every later error reports 2 instead of 255.
        int status = 3;
        int failure = 255;
        InputStream inputStream = null;
        ByteArrayOutputStream result = null;
        FileOutputStream fos = null;
        try {
            String path = context.getFilesDir().getAbsolutePath() + (String) Dispatcher.call(16777217, 0, 0L, "", new byte[0]) + assetName;
            File file = new File(path);
            if (file.exists()) {
                failure = 2;
                file.delete();
            }
            inputStream = context.getResources().getAssets().open(assetName);
            result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // The whole asset is buffered in memory before the target file is opened, so a read
            // failure leaves the deleted target absent.
            while ((len = inputStream.read(buffer, 0, 4096)) != -1) {
                result.write(buffer, 0, len);
            }
            fos = new FileOutputStream(path);
            fos.write(result.toByteArray());
            fos.close();
            // An empty asset still writes an empty file but returns 3.
            if (result.size() > 0) {
                status = new File(path).exists() ? 0 : failure;
            }
        } catch (Throwable throwable) {
            Dispatcher.call(16777217, 0, 0L, "", new byte[0]);
            // Any throwable in the copy maps to the failure code chosen so far.
            status = failure;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
            if (result != null) {
                try {
                    result.close();
                } catch (Throwable ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return status;
    }

}
