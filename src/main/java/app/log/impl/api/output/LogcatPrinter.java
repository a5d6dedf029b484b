/*
 * Writes one log line to Android logcat after deciding whether its tag may print. A tag passes if
 * it is in the static allowedTags set, if forceLog is on, if the global tag is loggable, or if the
 * tag itself is loggable at that priority. When the global tag is loggable, the caller's class,
 * method and line are put before the message. The output tag is tagPrefix followed by the tag, and
 * the priority selects the Log method.
 */
package app.log.impl.api.output;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 默认的logcat日志打印
 */
public class LogcatPrinter implements LogPrinter {

    // 是否强制打印
    public boolean forceLog = true;

    /**
     * Used as a set: keys are allowed tags and values are unused. Entries are only ever added, and
     * repeated tags simply overwrite.
     */
    public static HashMap<String, String> allowedTags = new HashMap<>();

    /**
     * 通过该方法可以设置允许打印的TAG
     */
    public static void allowTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (int index = 0; index < tags.size(); index++) {
                allowedTags.put(tags.get(index), "");
            }
        }
    }

    public String tagPrefix = HexDecryptUtils.decrypt(new byte[]{}, 61);

    /**
     * 该TAG比较特殊，开启时会打印所有的TAG日志，不再局限与初始设置的TAG
     */
    public String globalTag = HexDecryptUtils.decrypt(new byte[]{}, 237);

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        if (TextUtils.isEmpty(tag)) return;
        // On API 25 and older, Log.isLoggable rejects tags longer than 23 characters, so long tags
        // are replaced with a fixed one before it is called below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23) {
            // 旧系统上TAG超过23字节时换成固定的TAG
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 42);
        }
        // 是否打印全局TAG
        boolean isPrintGlobalTag = Log.isLoggable(globalTag, priority);

        boolean isLoggable = Log.isLoggable(tag, priority);
        if (allowedTags != null && !allowedTags.containsKey(tag)) {
            // forceLog starts as true, so by default every tag passes this filter.
            if (forceLog) {
                // 强制打印
            } else if (isPrintGlobalTag) {
                // 打印所有本地日志
            } else if (isLoggable) {
                // 当前TAG允许打印
            } else {
                return;
            }
        }

        if (isPrintGlobalTag) {
            // 如果是全局TAG就拼接其他的信息
            Thread currentThread = Thread.currentThread();
            StackTraceElement[] array = currentThread.getStackTrace();
            // Index 5 is taken as the frame of the code that called into the logging chain, so
            // adding or removing a wrapper call changes which frame is reported.
            StackTraceElement traceElement = array[5];// 固定的调用栈位置
            String fullClassName = traceElement.getClassName();
            String methodName = traceElement.getMethodName();
            int lineNumber = traceElement.getLineNumber();
            String fName = fullClassName.substring(fullClassName.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 117)) + 1);

            // 在消息前拼接调用位置
            msg = new StringBuilder()
                    .append(fName)
                    .append(HexDecryptUtils.decrypt(new byte[]{}, 178))
                    .append(methodName)
                    .append(HexDecryptUtils.decrypt(new byte[]{}, 207))
                    .append(lineNumber)
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 189))
                    .append(msg)
                    .toString();
        }

        String printTag = new StringBuilder()
                .append(tagPrefix)
                .append(tag)
                .toString();

        // 打印指定级别的信息
        switch (priority) {
            case Log.VERBOSE:
                Log.v(printTag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(printTag, msg, tr);
                break;
            case Log.INFO:
                Log.i(printTag, msg, tr);
                break;
            case Log.WARN:
                Log.w(printTag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(printTag, msg, tr);
                break;
            // Priorities outside VERBOSE to ERROR are printed at info level, and the throwable is
            // not passed.
            default:
                Log.i(printTag, msg);
                break;
        }
    }

    public void setForceLog(boolean isForceLog) {
        this.forceLog = isForceLog;
    }
}
