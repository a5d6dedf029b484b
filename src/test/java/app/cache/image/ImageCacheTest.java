/*
 * Asks ImageCache for a URL and waits for its callback, keeping whatever arrives in a one-slot
 * array: a Bitmap from onBitmapLoaded, or a message String from onPathLoaded. One test puts a file
 * path in the cache first; the other asks for a URL the cache does not hold.
 */
package app.cache.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The image cache: an image it holds on disk is delivered decoded; a request it can't make is still answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * An array, so the anonymous callback can write into it; both callbacks overwrite slot 0.
     */
    private final Object[] answer = new Object[1];
    private final ImageCache.ImageLoadCallback callback = new ImageCache.ImageLoadCallback() {
        @Override
        public void onPathLoaded(String url, String message) {
            answer[0] = message;
        }

        @Override
        public void onBitmapLoaded(String url, Bitmap bitmap) {
            answer[0] = bitmap;
        }
    };

    private void await() throws InterruptedException {
        // Polls up to 300 times at 10 ms, about 3 s in all, idling the main looper each time so
        // that callbacks posted to it are delivered.
        for (int i = 0; i < 300 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the caller is answered", answer[0]);
    }

    @Test
    public void imageOnDiskIsDeliveredDecoded() throws Exception {
        File file = new File(context.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 4x4 PNG, so the decode can be checked by its width.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "http://127.0.0.1:8080/ad.png";
        ImageCache cache = ImageCache.getDefault();
        // Maps the URL to the file in pathCache, so loadImage finds it on disk and decodes it
        // instead of requesting it.
        cache.pathCache.put(url, file.getAbsolutePath());
        cache.loadImage(context, url, callback);
        await();
        assertEquals(4, ((Bitmap) answer[0]).getWidth());
    }

    @Test
    public void requestThatCantBeMadeIsAnswered() throws Exception {
        // This local URL cannot be fetched here; the caller still gets an answer, a String message
        // rather than a Bitmap.
        ImageCache.getDefault().loadImage(context, "http://127.0.0.1:8080/new.png", callback);
        await();
        assertEquals(String.class, answer[0].getClass());
    }
}
