/*
 * Keeps a small per-day file cache of tag/data pairs and replays it to an EventListener. Each
 * append turns the pair into JSON, encrypts it with EventCache.encrypt, Base64-encodes it and
 * writes it as one line of a file named from today's date; readCache reverses these steps and
 * clearCache removes files. Two volatile flags coordinate replay: cacheAvailable tracks whether
 * cached data may exist, and replaying blocks a second replay until CacheReplayTask resets it. The
 * file methods and replayCache are synchronized on the class, which also serializes use of the
 * shared SimpleDateFormat.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.EventListener;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.crypto.CodecUtils;
import com.xiaomi.onetrack.util.IoUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LocalEventCache {

    public static final long FLAG_NONE = 0x00;
    public static final long FLAG_UPLOAD = 0x01;
    public static final long FLAG_DELETE = 0x02;
    /**
     * Format string with one %s slot that is filled with the formatted date, giving one file per
     * calendar day. appendEntry, readCache and clearCache each rebuild the name the same way, so
     * they agree on which file is today's.
     */
    private static String fileNamePattern = Base64DecryptUtils.decrypt(new byte[]{}, 140);
    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the class-synchronized methods.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 147));

    /**
     * Exposed only through isEnabled and setEnabled; the cache methods here do not consult it.
     */
    private static boolean enabled = false;
    /**
     * Starts true so a first replay may try a read. It is set true after a write or a non-empty
     * read, and false when the directory is missing or empty after clearing.
     */
    private static volatile boolean cacheAvailable = true;
    /**
     * Set by replayCache before it schedules a CacheReplayTask and cleared by that task, so no
     * second replay is scheduled while one is pending.
     */
    private static volatile boolean replaying = false;

    private static final String cacheDirName = Base64DecryptUtils.decrypt(new byte[]{}, 115);
    private static final String cacheFileSuffix = Base64DecryptUtils.decrypt(new byte[]{}, 151);
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 57);
    public static final String TAG_CACHE = Base64DecryptUtils.decrypt(new byte[]{}, 215);

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes on the caller's thread and blocks on the class lock and file I/O; enqueueEntry is the
     * asynchronous alternative.
     */
    public static void saveEntry(String name, String value) {
        appendEntry(name, value);
    }

    private static synchronized void appendEntry(String tag, String data) {
        String dateLabel = dateFormat.format(new Date());
        String filename = String.format(fileNamePattern, dateLabel);
        File f = new File(getCacheDir(), filename);
        BufferedWriter writer = null;
        FileWriter trueWriter = null;
        try {
            // Creates the cache directory on first use before creating the file; an existing file
            // is appended to.
            if (!f.exists()) {
                if (f.getParentFile().exists()) {
                    f.createNewFile();
                } else {
                    new File(f.getParentFile().getAbsolutePath()).mkdirs();
                    f.createNewFile();
                }
            }
            JSONObject json = new JSONObject();
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 119), tag);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 178), data);
            // Each record becomes one line holding the Base64 of the encrypted JSON text, which
            // readCache reverses line by line.
            byte[] encrypted = EventCache.encrypt(json.toString());
            trueWriter = new FileWriter(f, true);
            writer = new BufferedWriter(trueWriter);
            writer.write( CodecUtils.encodeBase64(encrypted));
            writer.newLine();
            // A successful write marks cached data as available for replay. A failure is only
            // logged, so that entry is lost.
            cacheAvailable = true;
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 191) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(writer);
            IoUtil.closeQuietly(trueWriter);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static boolean setReplaying(boolean replaying) {
        LocalEventCache.replaying = replaying;
        return replaying;
    }

    private static String getCacheDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 145);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * True when a marker file is absent from the app's files directory; replayCache replays only
     * in that case.
     */
    public static boolean isCacheMissing() {
        File firstLaunchFile = new File(AppContext.getContext().getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 49));
        return !firstLaunchFile.exists();
    }

    public static boolean isReplayable() {
        return !replaying && cacheAvailable;
    }

    /**
     * Returns immediately; the write happens later on TaskExecutor through an EnqueueEntryTask.
     */
    public static void enqueueEntry(String tag, String data) {
        TaskExecutor.execute(new EnqueueEntryTask(tag, data));
    }

    /**
     * Does nothing unless no replay is pending, the cache is marked available, a callback is given
     * and the marker file is missing. The replaying flag is set inside this synchronized method,
     * so two callers cannot both schedule a task.
     */
    public static synchronized void replayCache(EventListener callback) {
        if (isReplayable()) {
            if (callback != null) {
                if (isCacheMissing()) {
                    replaying = true;
                    TaskExecutor.execute(new CacheReplayTask(callback));
                }
            }
        }
    }

    /**
     * Keeps the two marker files mutually exclusive: true leaves only the upload marker and false
     * leaves only the delete marker. createNewFile leaves an existing marker in place.
     */
    public static void setMarker(boolean upload) {
        File uploadLock = new File(AppContext.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 51));
        File deleteLock = new File(AppContext.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 85));
        try {
            if (upload) {
                uploadLock.createNewFile();
                if (deleteLock.exists()) {
                    deleteLock.delete();
                }
            } else {
                deleteLock.createNewFile();
                if (uploadLock.exists()) {
                    uploadLock.delete();
                }
            }
        } catch (IOException e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 116) + upload + Base64DecryptUtils.decrypt(new byte[]{}, 98), e);
        }
    }

    /**
     * 删除当前日期以外的缓存文件
     * 若目录已空，则标记缓存不可用
     *
     * @param force 是否强制清除当前日期缓存文件
     */
    public static synchronized void clearCache(boolean force) {
        try {
            File dir = new File(getCacheDir());
            // A missing directory means nothing can be cached, so the method marks the cache
            // unavailable and returns.
            if (!dir.exists() || !dir.isDirectory()) {
                cacheAvailable = false;
                return;
            }
            String dateLabel = dateFormat.format(new Date());
            String filename = String.format(fileNamePattern, dateLabel);
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isFile()) {
                    // Without force, every file except today's, compared case-insensitively, is
                    // deleted. Subdirectories are left untouched and still count toward the
                    // emptiness check below.
                    if (force || !files[i].getName().equalsIgnoreCase(filename)) {
                        files[i].delete();
                    }
                }
            }
            if (dir.listFiles().length == 0) {
                cacheAvailable = false;
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 12) + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Returns null when today's file does not exist; otherwise it returns the parsed entries,
     * which may be empty. Files from earlier days are never read.
     */
    public static synchronized List<JSONObject> readCache() {
        String dateLabel = dateFormat.format(new Date());
        String filename = String.format(fileNamePattern, dateLabel);
        File f = new File(getCacheDir(), filename);
        if (!f.exists()) {
            return null;
        }
        List<JSONObject> entries = new ArrayList<>();
        FileReader trueReader = null;
        BufferedReader reader = null;
        try {
            trueReader = new FileReader(f);
            reader = new BufferedReader(trueReader);
            String data;
            // 逐行解码、解密并解析为 JSONObject
            while ((data = reader.readLine()) != null) {
                // A line that fails to decode, decrypt or parse ends the loop through the catch
                // below, but the entries read before it are kept.
                byte[] encrypted = CodecUtils.decodeBase64(data);
                String decrypted = EventCache.decrypt(encrypted);
                JSONObject json = new JSONObject(decrypted);
                entries.add(json);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 188) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(reader);
            IoUtil.closeQuietly(trueReader);
        }
        // 只保留最后 100 条
        if (entries.size() > 100) {
            // Keeps the newest 100 lines. With 250 entries, subList(150, 250) returns indices 150
            // to 249 as a view of the list.
            entries = entries.subList(entries.size() - 100, entries.size());
        }
        // An empty result leaves cacheAvailable unchanged.
        if (entries.size() > 0) {
            cacheAvailable = true;
        }
        return entries;
    }
}
