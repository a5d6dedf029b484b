/*
 * Opens in-app web screens from one shared helper instance fetched through obtain(). launch passes
 * a URL with no message to startWithItem. startWithItem hands a Runnable to ThreadUtils.runOnMain.
 * That Runnable wraps the URL and message in a ShareItem extra and starts WebViewActivity.
 * openScreen instead puts the URL, title and message in as separate extras for WebPageActivity,
 * and starts it only when the context is an Activity.
 */
package app.share.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.webpage.WebPageActivity;
import com.webview.WebViewActivity;

import app.ads.model.BaseSingleton;
import ad.banner.internal.ThreadUtils;
import com.xiaomi.onetrack.util.Logger2;

public class LaunchHelper extends BaseSingleton {
    public static final String EXTRA_URL = HexDecryptUtils.decrypt(new byte[]{}, 196);
    public static final String EXTRA_TITLE = Base64DecryptUtils.decrypt(new byte[]{}, 200);
    public static final String EXTRA_ITEM = Base64DecryptUtils.decrypt(new byte[]{}, 26);

    /**
     * Casts what getInstance returns for LaunchHelper.class, so any other type there throws
     * ClassCastException.
     */
    public static LaunchHelper obtain() {
        return (LaunchHelper) getInstance(LaunchHelper.class);
    }

    public void launch(Context con, String url) {
        startWithItem(con, url, null);
    }

    public void openScreen(Context context, String url, String title, String message) {
        // This branch starts the activity on the calling thread and adds no
        // FLAG_ACTIVITY_NEW_TASK, so it needs an Activity context.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_TITLE, title);
            // The message extra's key is computed inline, not held in a public constant, so
            // readers cannot refer to it through this class.
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 66), message);
            context.startActivity(intent);
        } else {
            // Without an Activity context the screen is not started, only logged
            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 22) + url);
        }
    }

    public void startWithItem(final Context context, final String url, final String message) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebViewActivity.class);
                // Only url and message are set here; the other fields keep the defaults from
                // ShareItem's no-argument constructor.
                ShareItem item = new ShareItem();
                item.url = url;
                item.message = message;
                intent.putExtra(EXTRA_ITEM, item);
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // makes Android throw an AndroidRuntimeException.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

}
