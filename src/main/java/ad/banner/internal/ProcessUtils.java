/*
 * Finds the current process's name and decides whether it is the app's main process.
 * getProcessNameOrDefault tries three sources in order: a reflective static call, a file read,
 * then the ActivityManager process list. It keeps the first non-empty result, and isMainProcess
 * compares that result with the package name. Each source returns an empty string instead of
 * throwing when it fails.
 */
package ad.banner.internal;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtils {
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{},58));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return "";
        }
        // Scans for the entry whose pid equals this process's pid; if none matches, an empty
        // string is returned.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessNameOrDefault(context);
        // equals runs first, so a null name gives false before length() is reached; an empty name,
        // meaning all three sources failed, is never treated as main.
        return context.getPackageName().equals(processName) && processName.length() > 0;
    }


    /**
     * 读取文件前256字节作为字符串
     */
    public static String readCmdline() {
        String result = "";
        FileInputStream is = null;
        String file = HexDecryptUtils.decrypt(new byte[]{},63);
        byte[] buffer = new byte[256];
        int len = 0;
        int b;
        try {
            is = new FileInputStream(file);
            // Stops at the first zero byte or at end of stream, so the text "abc\0def" yields
            // "abc"; at most 256 bytes are kept.
            while ((b = is.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                result = new String(buffer, 0, len, Base64DecryptUtils.decrypt(new byte[]{},42));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 反射调用静态方法获取字符串
     */
    public static String reflectStringValue(Context context) {
        String className = Base64DecryptUtils.decrypt(new byte[]{},94);
        String method = Base64DecryptUtils.decrypt(new byte[]{},108);
        String result = "";
        try {
            // Passing false loads the class without running its static initializers; invoke(null)
            // below works only for a static no-argument method, and any failure or non-String
            // result leaves the empty string.
            Class<?> clazz = Class.forName(className, false, Application.class.getClassLoader());
            Method m = clazz.getDeclaredMethod(method);
            m.setAccessible(true);
            Object o = m.invoke(null);
            if (o instanceof String) {
                result = (String) o;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getProcessNameOrDefault(Context context) {
        String ret = reflectStringValue(context);
        if (ret.isEmpty()) {
            ret = readCmdline();
            if (ret.isEmpty()) {
                ret = getProcessName(context);
            }
        }
        return ret;
    }
}
