/*
 * Uploads cached analytics events in batches to a configured URL over a background HandlerThread.
 * uploadByType reads batches from EventCache and hands each one to sendPayload. sendPayload
 * serialises the batch to JSON, gzips it, AES-encrypts it with the first config token and posts
 * it. handleResponse then reads the server's code and either applies the remote config or asks
 * ConfigManager to fetch config again. Rows are deleted only after a batch is accepted, so failed
 * batches stay cached for a later dispatch.
 */
package com.xiaomi.onetrack.cache;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.RemoteConfigManager;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.CodecUtils;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.util.CloudConfig;
import com.xiaomi.onetrack.util.IoUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件上传
 */
public class EventUploader {
    public static final String PLACEHOLDER_A = null;
    public static final String PLACEHOLDER_B = null;
    public static final String PLACEHOLDER_C = null;
    private static final String LOG_TAG = null;
    private static final String LOG_SEPARATOR = null;
    private static final String DEFAULT_VALUE = null;
    private RetryHandler handler;

    /**
     * Holder idiom: the JVM creates INSTANCE when this class is first used, which lazily builds a
     * single uploader without locking.
     */
    public static class SingletonHolder {
        private static final EventUploader INSTANCE = new EventUploader();

        private SingletonHolder() {
        }

        public static EventUploader getInstance() {
            return INSTANCE;
        }
    }

    public static EventUploader getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 创建上传调度线程
     */
    private void initHandlerThread() {
        // Started once per process, because only the private constructor reached through the
        // singleton calls this; all scheduled uploads then run on this thread's Looper.
        HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 255));
        handlerThread.start();
        handler = new RetryHandler(handlerThread.getLooper());
    }

    private EventUploader() {
        initHandlerThread();
    }

    /**
     * Synchronized so concurrent callers hand requests to the RetryHandler one at a time;
     * retryType and skipLimit are passed through unchanged.
     */
    public synchronized void dispatch(int retryType, boolean skipLimit) {
        if (handler != null) {
            handler.scheduleMessage(retryType, skipLimit);
        } else {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 208));
        }
    }

    /**
     * 处理上传消息返回的内容
     *
     * @param response 返回的内容
     * @return true：上传成功，false：上传失败
     */
    private boolean handleResponse(String response) {
        boolean success = false;
        try {
            JSONObject json = new JSONObject(response);
            // 响应码
            int code = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 151));
            if (code == 0) {
                // 上传成功
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 171));
                // 应用云控配置
                RemoteConfigManager.applyConfigAsync(json);
                success = true;
            } else if (code == -3) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 93));
                // 获取配置
                ConfigManager.getInstance().fetchConfig();
            } else {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 163) + code);
            }
        } catch (Exception e) {
            // Unparseable JSON lands here and counts as a failure.
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 230), e);
        }
        return success;
    }

    /**
     * 上传对应上传类型的所有待上传数据，如果上传失败，会返回false
     *
     * @param type 上传数据类型
     * @return true：上传成功，false：上传失败
     */
    public boolean uploadByType(int type) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 145));
        UploadRecord resource;
        // Each pass uploads one batch; the loop ends when the cache returns null, a send fails, a
        // delete removes nothing, or the batch is flagged as the last.
        do {
            // 查询指定事件类型的数据
            resource = EventCache.getInstance().queryEvents(type);
            if (resource == null) {
                // 表示数据库数据全部发送完成
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 92) + type);
                return true;
            }
            ArrayList<Long> ids = resource.ids;
            boolean uploadSuccess = sendPayload(resource.events);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 164) + uploadSuccess);
            // Returning before the delete leaves the batch's rows cached, so a later dispatch
            // sends them again.
            if (!uploadSuccess) {
                // 上传失败
                return false;
            }
            // 删除对应位置的数据
            if (EventCache.getInstance().deleteByIds(ids) == 0) {
                // 表示删除失败
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 182), new Throwable());
                return true;
            }
            // 判断是否还存在数据
        } while (!resource.isLast);
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 106) + type);
        return true;
    }

    /**
     * 发送上传数据
     *
     * @param array 上传数据
     * @return true: 上传成功
     */
    private boolean sendPayload(JSONArray array) {
        boolean result = false;
        try {
            String tmpUrl = CloudConfig.getInstance().getUrl();
            String payload = array.toString();
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 224) + payload);
            // If gzipCompress fails it returns null, encryptPayload then returns null, and
            // encryptedData.length throws; the catch below turns that into false.
            byte[] encryptedData = encryptPayload(gzipCompress(payload));
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 65) + payload.length() + Base64DecryptUtils.decrypt(new byte[]{}, 71) + encryptedData.length);
            String response = HttpUtil.postBytes(tmpUrl, encryptedData);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 180) + response);
            // 响应非空时处理数据
            if (!TextUtils.isEmpty(response)) {
                result = handleResponse(response);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 153), e);
        }
        return result;
    }

    /**
     * Gzip压缩
     *
     * @param string 被压缩string
     * @return 压缩后的字节数组
     */
    private static byte[] gzipCompress(String string) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        try {
            // The uncompressed byte length is only the buffer's starting capacity; the stream
            // grows as needed.
            bos = new ByteArrayOutputStream(string.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 184)).length);
            gzip = new GZIPOutputStream(bos);
            gzip.write(string.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 156)));
            // finish() writes the gzip trailer into bos; without it toByteArray would return an
            // incomplete stream.
            gzip.finish();
            return bos.toByteArray();
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 219) + e.toString());
            return null;
        } finally {
            // Runs after the return value is taken, so closing both streams does not change the
            // returned bytes.
            IoUtil.closeQuietly(bos);
            IoUtil.closeQuietly(gzip);
        }
    }

    /**
     * 加密
     *
     * @param content 被加密内容
     * @return 加密后的字节数组
     */
    private byte[] encryptPayload(byte[] content) {
        if (content == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 44));
            return null;
        }
        // The AES key is the Base64-decoded first entry of ConfigManager's tokens, so a token
        // change affects the next upload.
        return AesCipher.encrypt(content, CodecUtils.decodeBase64(ConfigManager.getInstance().getTokens()[0]));
    }
}
