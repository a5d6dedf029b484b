/*
 * Downloads images over HTTP, shrinks large ones, writes the resulting bytes into a private app
 * directory and remembers each URL's file path in an in-memory LRU map, so later requests for the
 * same URL decode from disk instead of the network. loadImage is the entry point: a URL whose
 * stored file still decodes is served through deliverFromCache; a URL already being fetched has
 * its callback queued in pendingCallbacks; any other URL starts a new OkHttp request. When a
 * download ends, dispatchBitmap or notifyCallbacks posts to the handler from ThreadUtils, calls
 * each queued callback for that URL, then removes the URL's entry. pathCache, client and
 * pendingCallbacks are shared by every caller that goes through getDefault.
 */
package app.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ad.banner.internal.ThreadUtils;
import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.FileNameHelper;
import app.ads.model.BaseSingleton;
import app.cache.file.notify.ExecutorHolder.TaskExecutor;
import app.cache.file.notify.ExecutorHolder.CallbackTask;

public class ImageCache extends BaseSingleton {
    /**
     * Maps a URL (the key handed to saveToDisk) to the absolute path of its file; with LruCache's
     * default entry size of one it holds at most 500 URLs, evicting the least recently used first.
     */
    public LruCache<String, String> pathCache = new LruCache<>(500);
    public OkHttpClient client = new OkHttpClient();
    /**
     * A URL's presence as a key marks a download in flight, which loadImage checks before starting
     * another request; the set holds every callback waiting on it, and CopyOnWriteArraySet lets
     * the handler iterate while other threads add.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<ImageLoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    @Deprecated
    public ImageCache() {
        new LruCache<>(500);
    }

    public static ImageCache getDefault() {
        return (ImageCache) getInstance(ImageCache.class);
    }

    /**
     * A hit needs both a remembered path and a file at that path that BitmapFactory can still
     * decode, so a deleted or damaged file counts as a miss and leads to a new download; this
     * costs a full decode on each call.
     */
    public final boolean isCached(String url) {
        return pathCache.get(url) != null &&
                BitmapFactory.decodeFile(pathCache.get(url)) != null;
    }

    /**
     * Runs on the handler thread: each waiting callback gets onPathLoaded with the same string,
     * the set is cleared and the URL is removed so the next loadImage for it starts fresh. If no
     * entry exists for url, nothing is posted.
     */
    public final void notifyCallbacks(String url, String path) {
        if (pendingCallbacks.containsKey(url)) {
            ThreadUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageLoadCallback> callbacks = pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (ImageLoadCallback callback : callbacks) {
                            callback.onPathLoaded(url, path);
                        }
                        callbacks.clear();
                    }
                    removePending(url);
                }
            });
        }
    }

    /**
     * Dropping the key is what lets a later loadImage for this URL start a new request rather than
     * join a finished one.
     */
    public final void removePending(String url) {
        pendingCallbacks.remove(url);
    }

    /**
     * When the directory already exists but pathCache is empty, as after a process restart since
     * the map lives only in memory, every file directly inside is deleted, because no remembered
     * path could lead back to it.
     */
    public final void prepareDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            if (pathCache.size() == 0) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File recycle : files) {
                        recycle.delete();
                    }
                }
            }
        }
    }

    /**
     * Uses find rather than matches, so a match anywhere in the string counts; the pattern is
     * compiled again on each call.
     */
    public boolean isUrl(String url) {
        Pattern p = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 228));
        Matcher m = p.matcher(url);
        if (m.find()) {
            return true;
        }
        return false;
    }

    public void loadImage(final Context context, final String url, final ImageLoadCallback callback) {
        if (isCached(url)) {
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 231),
                    Base64DecryptUtils.decrypt(new byte[]{}, 106) + url);
            deliverFromCache(url, callback);
        } else if (pendingCallbacks.containsKey(url)) {
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 131),
                    Base64DecryptUtils.decrypt(new byte[]{}, 213) + url);
            CopyOnWriteArraySet<ImageLoadCallback> cbs = pendingCallbacks.get(url);
            if (cbs == null) {
                cbs = new CopyOnWriteArraySet<>();
            }
            cbs.add(callback);
        } else {
            // The set is registered before the request is enqueued, so concurrent calls for the
            // same URL take the branch above instead of downloading twice.
            CopyOnWriteArraySet<ImageLoadCallback> cbs = new CopyOnWriteArraySet<>();
            cbs.add(callback);
            pendingCallbacks.put(url, cbs);
            try {
                String request = url;
                // Encode the last path segment when it needs escaping
                int indexOfName = request.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 57)) + 1;
                if (indexOfName > 0) {
                    String name = request.substring(indexOfName);
                    if (isUrl(name)) {
                        name = URLEncoder.encode(name, Base64DecryptUtils.decrypt(new byte[]{}, 247));
                    }
                    String parent = request.substring(0, indexOfName);
                    request = parent + name;
                }
                // Request.Builder.url throws on a malformed URL; the outer catch turns that into
                // notifyCallbacks with the exception message.
                final Request r = new Request.Builder()
                        .get()
                        .url(request)
                        .build();

                Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 45),
                        HexDecryptUtils.decrypt(new byte[]{}, 218) + url);
                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 139),
                        Base64DecryptUtils.decrypt(new byte[]{}, 63) + request);

                // OkHttp runs these callbacks on its own background threads, which is why results
                // are posted to the handler and why the blocking Glide call further down does not
                // stall the caller.
                client.newCall(r).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // On a network failure waiting callbacks receive onPathLoaded with a
                        // message string in place of a path.
                        notifyCallbacks(url, Base64DecryptUtils.decrypt(new byte[]{}, 11) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            byte[] bytes = response.body().bytes();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A bounds-only decode fills outWidth and outHeight without allocating
                            // pixels; calculateInSampleSize needs those sizes.
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(inputStream, null, options);
                            inputStream.close();
                            // Integer estimate of how many times the download exceeds 80 KB, minus
                            // one: 400 KB gives 400 / 80 - 1 = 4, 100 KB gives 1 - 1 = 0, 50 KB
                            // gives 0 - 1 = -1.
                            int ratio = bytes.length / (80 * 1024) - 1;
                            // No side limit, at most 256 * 1024 pixels: a 1024 x 1024 image gives
                            // ceil(sqrt(1048576 / 262144)) = 2.
                            options.inSampleSize = calculateInSampleSize(options, -1, 256 * 1024);
                            // Subsampling shrinks both sides, so the byte estimate is divided by
                            // the square; 400 KB at size 2 gives 409600 / 2 / 2 / 81920 - 1 = 0.
                            if (options.inSampleSize > 1) {
                                ratio = bytes.length / options.inSampleSize / options.inSampleSize / (80 * 1024) - 1;
                            }
                            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 142),
                                    HexDecryptUtils.decrypt(new byte[]{}, 14) + formatSize(bytes.length));
                            if (ratio > 1) {
                                Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 199),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 18) + options.inSampleSize);
                            }
                            options.inJustDecodeBounds = false;
                            Bitmap bm = null;
                            // Re-encoding is chosen when the image will be subsampled or the
                            // estimate reaches about 80 KB (ratio at least 0); smaller images are
                            // stored with their bytes unchanged in the else branch.
                            if (options.inSampleSize >= 2 || ratio >= 0) {
                                inputStream = new ByteArrayInputStream(bytes);
                                bm = BitmapFactory.decodeStream(inputStream, null, options);
                                inputStream.close();
                                if (bm != null) {
                                    Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 163),
                                            HexDecryptUtils.decrypt(new byte[]{}, 218));
                                    // compressBitmap runs before dispatchBitmap because the posted
                                    // dispatch recycles bm after handing out copies; it writes the
                                    // re-encoded bytes and records their path in pathCache.
                                    compressBitmap(context, 90, url, bm);
                                    dispatchBitmap(url, bm);
                                    return;
                                }
                            } else {
                                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 9),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 198));
                                // saveToDisk puts the path in pathCache only on success; if the
                                // write fails, pathCache.get(url) below is null, new File(null)
                                // throws NullPointerException, and the outer catch reports it to
                                // the callbacks.
                                saveToDisk(context, url, bytes);
                                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 89),
                                        HexDecryptUtils.decrypt(new byte[]{}, 196) + pathCache.get(url));
                                File file = new File(pathCache.get(url));
                                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 200),
                                        file.exists() + Base64DecryptUtils.decrypt(new byte[]{}, 210)
                                                + pathCache.get(url) + Base64DecryptUtils.decrypt(new byte[]{}, 57)
                                                + file.getTotalSpace());
                                if (BitmapFactory.decodeFile(pathCache.get(url)) == null) {
                                    Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 1),
                                            Base64DecryptUtils.decrypt(new byte[]{}, 220));
                                    bm = decodeBytes(bytes);
                                }
                                inputStream = new ByteArrayInputStream(bytes);
                                bm = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                                // When the in-memory decode yields nothing, Glide loads the URL
                                // itself as a last attempt; future.get blocks this OkHttp thread
                                // until Glide finishes or fails.
                                if (bm != null) {
                                    dispatchBitmap(url, bm);
                                    return;
                                }
                                Future<Bitmap> future = Glide.with(context).asBitmap().load(url).submit();
                                Bitmap glideBitmap = null;
                                try {
                                    glideBitmap = future.get();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (glideBitmap != null) {
                                    dispatchBitmap(url, glideBitmap);
                                    return;
                                }
                            }
                            // Reached when no decode produced a bitmap, including a null result
                            // from the subsampled decode in the first branch.
                            notifyCallbacks(url, Base64DecryptUtils.decrypt(new byte[]{}, 194));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            notifyCallbacks(url, Base64DecryptUtils.decrypt(new byte[]{}, 136) + e.getMessage());
                        }
                    }
                });
            } catch (Throwable e) {
                notifyCallbacks(url, Base64DecryptUtils.decrypt(new byte[]{}, 204) + e.getMessage());
            }
        }
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /**
     * Picks the range by the thresholds 1024, 1024² and 1024³, divides by the matching power and
     * appends that range's suffix: 1536 lands in the second range as 1536 / 1024 = 1.5. Zero
     * returns the preset string without formatting, and negative sizes fall into the first range.
     */
    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 8));
        String fileSizeString = Base64DecryptUtils.decrypt(new byte[]{}, 240);
        if (fileS == 0) {
            return fileSizeString;
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + Base64DecryptUtils.decrypt(new byte[]{}, 49);
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + Base64DecryptUtils.decrypt(new byte[]{}, 19);
        } else {
            if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + HexDecryptUtils.decrypt(new byte[]{}, 178);
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + Base64DecryptUtils.decrypt(new byte[]{}, 189);
            }
        }
        return fileSizeString;
    }

    /**
     * The bitmap is decoded inside a TaskExecutor task and posted to the handler, but the
     * onPathLoaded failure calls run directly, from inside the task or, for a missing path, on the
     * caller's thread, so callbacks cannot assume a thread for them.
     */
    public final void deliverFromCache(final String url, final ImageLoadCallback loadCallback) {
        if (pathCache != null && pathCache.get(url) != null) {
            TaskExecutor.getInstance().execute(new CallbackTask() {
                @Override
                public void doWork() {
                    //如果缓存路径存在，则解码
                    if (new File(pathCache.get(url)).exists()) {
                        try {
                            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 58),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 189) + pathCache.get(url));
                            final Bitmap bitmap = BitmapFactory.decodeFile(pathCache.get(url));
                            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 73),
                                    HexDecryptUtils.decrypt(new byte[]{}, 73) + (bitmap == null));
                            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 2),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 237) + bitmap.getByteCount()
                                            + HexDecryptUtils.decrypt(new byte[]{}, 107) + formatSize(bitmap.getByteCount()));
                            if (bitmap != null) {
                                ThreadUtils.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Wrapped so a throwing callback is logged rather than
                                            // escaping into the handler's looper.
                                            loadCallback.onBitmapLoaded(url, bitmap);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            // Any throw during decoding, including OutOfMemoryError, is answered
                            // with a message string instead of a bitmap.
                            loadCallback.onPathLoaded(url, Base64DecryptUtils.decrypt(new byte[]{}, 171));
                            e.printStackTrace();
                        }
                    } else {
                        loadCallback.onPathLoaded(url, HexDecryptUtils.decrypt(new byte[]{}, 54));
                    }
                }
            });
        } else {
            loadCallback.onPathLoaded(url, Base64DecryptUtils.decrypt(new byte[]{}, 71));
        }
    }

    /**
     * Each waiting callback gets its own mutable RGB_565 copy (two bytes per pixel, no alpha)
     * because the original is recycled once all callbacks have run; callers of this method must
     * not use bitmap afterwards. A failed or throwing copy is reported through onPathLoaded. With
     * no pending entry nothing happens and bitmap is not recycled.
     */
    public final void dispatchBitmap(final String url, final Bitmap bitmap) {
        if (pendingCallbacks.containsKey(url)) {
            ThreadUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageLoadCallback> callbacks = pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (ImageLoadCallback callback : callbacks) {
                            try {
                                Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (copy != null) {
                                    callback.onBitmapLoaded(url, copy);
                                } else {
                                    callback.onPathLoaded(url, HexDecryptUtils.decrypt(new byte[]{}, 210));
                                }
                            } catch (Exception e) {
                                callback.onPathLoaded(url, HexDecryptUtils.decrypt(new byte[]{}, 212));
                            }
                        }
                        callbacks.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    removePending(url);
                }
            });
        }
    }

    /**
     * Full-size decode with inSampleSize 1; returns null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        Bitmap found;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        SoftReference<Bitmap> weak = new SoftReference<>(BitmapFactory.decodeStream(inputStream, null, options));
        found = weak.get();
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return found;
    }

    /**
     * Rounds the raw factor up to a power of two while it is at most 8, matching the powers of two
     * BitmapFactory honours, and above 8 up to a multiple of 8: 3 gives 4, 5 gives 8, 9 gives 16,
     * 17 gives 24.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxSide, int maxPixels) {
        int initialSize = computeSampleSize(options, maxSide, maxPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor keeping w * h / factor² within maxNumOfPixels: 2000 x 1500
     * with 262144 gives ceil(sqrt(11.44)) = 4. upperBound limits each side to minSideLength,
     * defaulting to 128; -1 turns either limit off and lowerBound wins when the two conflict. If
     * the bounds decode failed, outWidth and outHeight are -1, the product is 1 and the factor is
     * 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        int initialSize = 1;
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(
                Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }
        return initialSize;
    }

    /**
     * Opaque bitmaps go to JPEG and bitmaps with alpha to PNG; the bytes end up in saveToDisk
     * under url, and the returned bitmap is either the input or the smaller re-decoded one.
     */
    public final Bitmap compressBitmap(Context context, int quality, final String url, Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap.CompressFormat format = null;
            boolean noAlpha = !bitmap.hasAlpha();
            //判断是否是带透明通道的图片，如果有，就选择png 否则选择jpg
            if (noAlpha) {
                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 119),
                        Base64DecryptUtils.decrypt(new byte[]{}, 52));
                format = Bitmap.CompressFormat.JPEG;
                // With the 90 passed from onResponse, the first pass runs because quality equals
                // 90; later passes lower quality by 5 while output exceeds 80 KB, so the lowest
                // quality tried is 10.
                while (baos.toByteArray().length > 80 * 1024 && quality > 5 || quality == 90) {
                    baos.reset();
                    bitmap.compress(format, quality, baos);
                    quality -= 5;
                }
            } else {
                Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 125),
                        HexDecryptUtils.decrypt(new byte[]{}, 74));
                format = Bitmap.CompressFormat.PNG;
                // PNG is lossless and ignores quality, so only resampling can shrink it.
                bitmap.compress(format, quality, baos);
                //还是大，通过inSampleSize重新压缩
                if (baos.toByteArray().length > 80 * 1024) {
                    Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 246),
                            Base64DecryptUtils.decrypt(new byte[]{}, 23) + formatFileSize(baos.toByteArray().length));
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, option);
                    //PNG没有quality，只能换个Config
                    option.inSampleSize = calculateInSampleSize(option, -1, 64 * 1024);
                    option.inJustDecodeBounds = false;
                    option.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bp = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, option);
                    baos.reset();
                    bp.compress(format, quality, baos);
                    bitmap = bp;
                }
            }
            saveToDisk(context, url, baos.toByteArray());
            baos.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The file name is FileNameHelper.digest of the key inside a private app directory, so the
     * same URL overwrites its earlier file. The path goes into pathCache only after write, flush
     * and close succeed, so a failed write leaves no entry; prepareDir runs first and may empty
     * the directory.
     */
    public final void saveToDisk(Context context, String key, byte[] data) {
        File cacheDir = context.getDir(Base64DecryptUtils.decrypt(new byte[]{}, 181), Context.MODE_PRIVATE);
        prepareDir(cacheDir);
        FileOutputStream fout = null;
        try {
            String filename = FileNameHelper.digest(key);
            File file = new File(cacheDir.getAbsolutePath(), filename);
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 13),
                    Base64DecryptUtils.decrypt(new byte[]{}, 212) + file.getAbsolutePath());
            fout = new FileOutputStream(file);
            fout.write(data);
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 112),
                    Base64DecryptUtils.decrypt(new byte[]{}, 187) + formatFileSize(file.length()));

            fout.flush();
            fout.close();

            pathCache.put(key, file.getAbsolutePath());
        } catch (IOException e) {
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 41) + e.getMessage());
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * In this class onPathLoaded is called only with message strings on failure paths, never with
     * a real file path, and onBitmapLoaded with a decoded bitmap.
     */
    public static interface ImageLoadCallback {
        public void onPathLoaded(String url, String imagePath);

        public void onBitmapLoaded(String url, Bitmap bitmap);
    }
}
