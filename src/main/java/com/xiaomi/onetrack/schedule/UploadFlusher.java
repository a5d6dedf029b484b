/*
 * Drains stored events in batches once the preconditions pass. Each pass prunes old records, loads
 * a batch from EventDatabase and runs each event's URL through HttpUtil.resolveRedirects. It then
 * deletes the ids that returned true and passes the rest to updateStatus. The run stops on an
 * empty batch, on a batch flagged isLast, or after 21 passes. The class holds no state of its own;
 * everything lives in the EventDatabase singleton.
 */
package com.xiaomi.onetrack.schedule;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.database.model.EventRecord;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.FeatureUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class UploadFlusher {
    private static final String TAG = null;

    /**
     * Within this document, flush is only called from UploadHandler.handleMessage, so runs happen
     * one at a time on the scheduler's handler thread.
     */
    public static void flush() {
        try {
            // If the feature is disabled, there is no network, or no records are stored, the
            // method returns without loading any batch.
            if (checkPreconditions()) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 11),
                        Base64DecryptUtils.decrypt(new byte[]{}, 126));
                //限制循环次数
                for (int i = 0; i <= 20; i++) {
                    //清理旧数据
                    EventDatabase.getInstance().deleteOldRecords();
                    // Old records are deleted before every load, so each batch comes from what
                    // remains. The counter runs 0 through 20, which caps one flush at 21 batches
                    // even if isLast is never set.
                    EventBatch eventBatch = EventDatabase.getInstance().loadEvents(); // 从数据库查询事件
                    //没有数据则打印日志并返回
                    if (eventBatch == null || eventBatch.events == null ||
                            eventBatch.events.size() <= 0) {
                        // A null or empty batch ends the run. This is also the normal exit when
                        // earlier passes drained the table without a batch marked isLast.
                        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 212),
                                HexDecryptUtils.decrypt(new byte[]{}, 28));
                        return;
                    }
                    ArrayList<Integer> redirectList = new ArrayList<>(); // 删除的 id 列表
                    ArrayList<Integer> failList = new ArrayList<>(); // 发送失败的 id 列表
                    //按处理结果将事件 id 分组
                    for (EventRecord event : eventBatch.events) {
                        // A true result counts the event as done and a false result as failed; no
                        // third outcome is tracked.
                        boolean res = HttpUtil.resolveRedirects(event.getUrl());
                        int id = event.getId();
                        if (res) {
                            redirectList.add(id);
                        } else {
                            failList.add(id);
                        }
                    }
                    // Deletion and status update are applied once per batch rather than per event,
                    // and an empty list skips its database call.
                    if (redirectList.size() > 0) {
                        EventDatabase.getInstance().deleteByIds(redirectList);
                    }
                    if (failList.size() > 0) {
                        // Failed ids are not deleted here; they stay stored and are handed to
                        // updateStatus.
                        EventDatabase.getInstance().updateStatus(failList);
                    }
                    // isLast is checked only after this batch's deletions and updates are applied,
                    // so the final batch is still recorded.
                    if (eventBatch.isLast) {
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 155),
                                Base64DecryptUtils.decrypt(new byte[]{}, 47));
                        return;
                    }
                }
            }
        } catch (Throwable th) {
            // Catching Throwable rather than Exception means errors from the database or network
            // calls end the flush with a log line instead of escaping to the handler thread.
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 115),
                    HexDecryptUtils.decrypt(new byte[]{}, 95) + th.getMessage());
        }
    }

    /**
     * 先进行条件判断
     *
     * @return 是否满足条件
     */
    private static boolean checkPreconditions() {
        // Checks run in this order, and the first failing one logs and returns false, so the later
        // checks, including the database count, are skipped.
        if (FeatureUtils.isDisabled(HexDecryptUtils.decrypt(new byte[]{}, 198))) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 237),
                    HexDecryptUtils.decrypt(new byte[]{}, 115));
            return false;
        }
        // 无网跳过上传
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 252),
                    HexDecryptUtils.decrypt(new byte[]{}, 63));
            return false;
        }
        // 无数据跳过上传
        if (EventDatabase.getInstance().getRecordCount() == 0L) {
            // Only a count of exactly 0 stops here. A positive count enters the loop, where
            // deleteOldRecords may still leave the first batch empty.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 50),
                    HexDecryptUtils.decrypt(new byte[]{}, 227));
            return false;
        }
        return true;
    }
}
