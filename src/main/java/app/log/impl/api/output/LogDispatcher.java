/*
 * Sends each log call first to an optional custom printer and then to a shared LogcatPrinter,
 * which gets long messages split into chunks. One instance is created lazily through a
 * double-checked null test under a static lock. setForceLog and allowTags change the logcat side's
 * filtering; the allowed-tag set is static, so it applies to every LogcatPrinter.
 */
package app.log.impl.api.output;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 日志本地打印
 */
public class LogDispatcher {
    public static volatile LogDispatcher instance;

    public static ReentrantLock lock = new ReentrantLock();

    public static LogDispatcher getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogDispatcher();
            }
            lock.unlock();
        }
        return instance;
    }

    public LogPrinter customPrinter;

    public LogcatPrinter logcatPrinter = new LogcatPrinter();

    public void log(int priority, String tag, String msg, Throwable tr) {
        if (customPrinter != null) {
            customPrinter.println(priority, tag, msg, tr);
        }


        // 分段打印信息
        if (logcatPrinter != null) {
            // Null or empty messages go only to the custom printer and are never sent to logcat.
            if (msg != null && !TextUtils.isEmpty(msg)) {
                final int CHUNK_SIZE = 3000;
                // 获取消息内容的长度
                final int msgLen = msg.length();
                // 将消息内容划分为块，最后一块包含剩余的全部内容
                final int chunkCount = msgLen / CHUNK_SIZE;

                if (chunkCount >= 1) {
                    for (int i = 0; i < chunkCount; ++i) {
                        int max = CHUNK_SIZE * (i + 1);
                        String chunk = (i == chunkCount - 1) ? msg.substring(CHUNK_SIZE * i) : msg.substring(CHUNK_SIZE * i, max);
                        logcatPrinter.println(priority, tag, chunk, tr);
                    }
                } else {
                    logcatPrinter.println(priority, tag, msg, tr);
                }
            }
        }
    }

    public void setForceLog(boolean isForceLog) {
        if (logcatPrinter != null) {
            logcatPrinter.setForceLog(isForceLog);
        }
    }

    public void allowTags(List<String> tags) {
        LogcatPrinter.allowTags(tags);
    }
}
