/*
 * Counts and reports analytics events. trackEvent is the main entry: it bumps the call counters,
 * watches the last nine call times for a fast burst, fires milestone events through
 * reportCounters, and then writes state 2 into a 16-slot ring. recordEvent writes state 1 into the
 * same ring, and throttledReport counts calls in a 60000-long window of
 * DeviceInfo.getBootElapsedMillis time. Every report goes through sendEvent, which forwards to
 * ReportClient and then EventTracker. Only the ring fields are changed while holding the
 * slotStates lock; the other counters and the timestamp list are updated without it.
 */
package ads.bridge.host.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.EventTracker;
import com.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ads.model.BaseSingleton;
import com.xiaomi.onetrack.util.Logger2;
import ad.core.splash.ReportClient;

/**
 * 事件上报器
 * 负责事件的上报和统计
 */
public class EventReporter extends BaseSingleton {
    /**
     * Created once when the class loads; getInstance returns this same object.
     */
    public static final EventReporter INSTANCE = new EventReporter();

    // 环形缓冲区相关字段
    public final int[] slotStates = new int[16]; // 槽位状态数组
    /**
     * Grows on every ring write and is reset to 0 only after a burst report; cursor % 16 picks the
     * slot, so cursor 17 writes slot 1.
     */
    public int slotCursor;                       // 槽位游标
    /**
     * Kept equal to the number of slots holding 2: it rises when a 2 replaces another value and
     * falls when a 1 replaces a 2.
     */
    public int failCount;                        // 状态为 2 的槽位计数

    // 事件计数相关字段
    public int callCount;          // 调用次数
    /**
     * Counts only events whose name equals the single name checked in trackEvent.
     */
    public int successCount;       // 匹配事件次数

    // 时间记录相关字段
    public ArrayList<Long> timestamps = new ArrayList<>();

    // 限流相关字段
    public int windowCount;        // 窗口计数
    /**
     * Starts at 0, so the first throttled call normally sees a large elapsed value and opens a
     * fresh window.
     */
    public long lastWindowStart;   // 窗口开始时间

    /**
     * 获取单例实例
     * @return EventReporter 实例
     */
    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * 根据 callCount 和 successCount 发送对应的事件
     */
    public void reportCounters() {
        // 根据 callCount 发送对应的事件
        switch (callCount) {
            // A case fires only when the counter equals the value exactly. The counters only grow,
            // so each milestone fires at most once, for example on the 20th trackEvent call.
            case 20:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 57));
                break;
            case 30:
                sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 205));
                break;
            case 40:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 121));
                break;
            case 50:
                sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 213));
                break;
            default:
                break;
        }
        // 根据 successCount 发送对应的事件
        switch (successCount) {
            case 10:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 152));
                break;
            case 20:
                sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 250));
                break;
            case 30:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 50));
                break;
            default:
                break;
        }
    }

    /**
     * 检查事件名称是否允许上报
     * @param eventName 事件名称
     * @return 如果允许上报返回 true，否则返回 false
     */
    public final boolean isAllowed(String eventName) {
        // 检查事件名称非空
        if (TextUtils.isEmpty(eventName)) {
            // Null or empty names are rejected, so they never touch the ring or the window.
            return false;
        }
        // The keyword checks run on the lowercased name.
        String lowerCaseName = eventName.toLowerCase();
        // 检查是否包含任一被排除的关键词
        return !lowerCaseName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 232)) &&
            !lowerCaseName.contains(HexDecryptUtils.decrypt(new byte[]{}, 93)) &&
            !lowerCaseName.contains(HexDecryptUtils.decrypt(new byte[]{}, 49));
    }

    /**
     * 状态为 2 的槽位过多时上报
     */
    public final void reportBurst() {
        sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 171));
        Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 99));
    }

    /**
     * 记录事件，将当前槽位标记为 1
     * @param eventName 事件名称
     */
    public void recordEvent(String eventName) {
        if (isAllowed(eventName)) {
            // 获取互斥锁，同步多线程访问
            synchronized (slotStates) {
                Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{ 121, 22, 120, 17, 101, 10, 120, 43, 67, 44, 91, 123, 91, 123, 24, 116, 29, 126, 21, 84, 58, 94, 13, 101, 10, 125, 62, 81, 36, 74, 62, 77, 109, 80, 112 }, 20) + slotCursor + HexDecryptUtils.decrypt(new byte[]{}, 37) + failCount);
                // 计算将被覆盖的槽位索引
                int cursor = slotCursor;
                // For example, cursor 35 gives slot 3, which is the oldest entry being replaced.
                int nextSlot = cursor % 16;

                // 如果将被覆盖的槽位状态为 2，减少计数
                if (slotStates[nextSlot] == 2) {
                    // The slot loses state 2 here, so the count of 2s must drop to stay accurate.
                    failCount--;
                }

                // 更新当前槽位状态为 1，增加槽位游标
                slotStates[cursor % 16] = 1;
                slotCursor = cursor + 1;
            }
        }
    }

    /**
     * 窗口内调用次数过多时上报
     */
    public final void reportRateLimit() {
        sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 219));
        Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 85));
    }

    /**
     * 发送带参数的事件
     * @param eventName 事件名称
     * @param params 事件参数
     */
    public void sendEvent(String eventName, Map<String, String> params) {
        // 发送事件到 ReportClient
        if (params != null) {
            ReportClient.sendReport(eventName, params);
        } else {
            // Without parameters, the single-argument ReportClient call is used.
            ReportClient.sendReport(eventName);
        }

        // Any exception from EventTracker is swallowed, so a tracker failure does not affect the
        // ReportClient send that already happened.
        try {
            // 发送事件到 EventTracker
            Map<String, Object> trackParams = new HashMap<>();
            if (params != null) {
                // The String values are copied into an Object-valued map, which is what trackEvent
                // takes.
                trackParams.putAll(params);
            }
            EventTracker.trackEvent(eventName, trackParams);
        } catch (Exception ignored) {
            // 忽略异常
        }
    }

    /**
     * 滑窗节流
     * @param eventName 事件名称
     */
    public void throttledReport(String eventName) {
        if (isAllowed(eventName)) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 5) + windowCount + Base64DecryptUtils.decrypt(new byte[]{}, 59) + lastWindowStart;
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 65), message);

            // 计算自上次窗口开始的时间差
            long elapsed = DeviceInfo.getBootElapsedMillis() - lastWindowStart;

            // 如果时间差大于 60 秒或为负数，重置窗口
            if (elapsed > 60000 || elapsed < 0) {
                // An elapsed time over 60000, or a negative one, starts a new window that begins
                // now, with the count at 0.
                lastWindowStart = DeviceInfo.getBootElapsedMillis();
                windowCount = 0;
            }

            // 增加窗口计数
            windowCount++;

            // 如果窗口计数超过 100 次，触发限流上报
            if (windowCount > 100) {
                // On the 101st call in one window, the window restarts at 0 and a rate-limit event
                // is sent.
                lastWindowStart = DeviceInfo.getBootElapsedMillis();
                windowCount = 0;
                reportRateLimit();
            }
        }
    }
    /**
     * 发送事件（不带参数）
     * @param eventName 事件名称
     */
    public void sendEvent(String eventName) {
        // Passes null, so ReportClient gets the name-only call and EventTracker gets an empty map.
        sendEvent(eventName, null);
    }

    /**
     * 带参数上报
     * @param params 事件参数
     */
    public void reportWithExtras(Map<String, String> params) {
        // 发送事件到 ReportClient
        sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 121), params);
        // Sends one fixed event name with the caller's parameters, then writes a detail log.
        Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 157));
    }

    /**
     * 集中入口统计
     * @param eventName 事件名称
     */
    public void trackEvent(String eventName) {
        // 更新计数器
        callCount++; // 增加调用次数
        // eventName must be non-null here, because equals is called on it before isAllowed checks
        // it.
        if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 182))) {
            successCount++; // 如果事件名称匹配，增加计数
        }

        // 处理时间记录列表
        if (timestamps.size() >= 9) { // 如果时间记录列表大小不小于 9
            if (timestamps.size() == 9) { // 如果时间记录列表大小正好为 9
                long elapsed = DeviceInfo.getBootElapsedMillis() - timestamps.get(0); // 计算首个时间戳到当前时间的差值
                // If the current call comes within 180 of the oldest of the nine stored times, the
                // list is emptied and a burst event is sent. Otherwise the window slides: the
                // oldest time is dropped and the current time is appended.
                if (elapsed <= 180) { // 如果差值小于等于 180
                    timestamps.clear(); // 清空时间记录列表
                    sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 64));
                } else { // 否则
                    timestamps.remove(0); // 移除列表中的首个时间戳
                    timestamps.add(DeviceInfo.getBootElapsedMillis()); // 添加当前时间戳
                }
            }
        } else { // 如果时间记录列表大小不足 9
            timestamps.add(DeviceInfo.getBootElapsedMillis()); // 添加当前时间戳
        }
        // 调用 reportCounters 方法，发送对应的事件
        reportCounters();

        // 事件上报逻辑
        if (isAllowed(eventName)) { // 如果事件名称被允许上报
            synchronized (slotStates) { // 获取槽位状态数组的互斥锁
                Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 39) + slotCursor + HexDecryptUtils.decrypt(new byte[]{}, 61) + failCount); // 记录上报信息
                int cursor = slotCursor; // 保存当前槽位游标
                int nextSlot = cursor % 16; // 计算将被覆盖的槽位的索引

                // Writing 2 over a slot that is not already 2 adds one slot in state 2.
                if (slotStates[nextSlot] != 2) { // 如果将被覆盖的槽位的状态不是 2，增加计数
                    failCount++;
                }

                slotStates[cursor % 16] = 2; // 更新当前槽位的状态为 2
                slotCursor = cursor + 1; // 游标位置加 1

                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 155) + slotCursor + HexDecryptUtils.decrypt(new byte[]{}, 233) + failCount); // 记录上报信息
                // For example, six allowed trackEvent calls in a row on an empty ring fill slots 0
                // to 5 with 2, so failCount reaches 6 and a burst is reported. A recordEvent call
                // in between would write a 1 instead and delay the report.
                if (failCount >= 6) { // 如果计数大于等于 6
                    reportBurst(); // 上报
                    slotCursor = 0; // 重置槽位游标
                    failCount = 0; // 重置计数
                    // The array is zeroed in place, so the object used as the lock stays the same.
                    System.arraycopy(new int[16], 0, slotStates, 0, 16); // 重置槽位状态数组
                }
            }
        }

    }

}
