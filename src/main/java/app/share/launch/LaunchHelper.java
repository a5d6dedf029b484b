package app.share.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.webpage.WebPageActivity;
import com.webview.WebViewActivity;

import app.share.sdk.base.core.SingletonBase;
import ad.banner.internal.ThreadUtils;
import com.xiaomi.onetrack.util.Logger2;

public class LaunchHelper extends SingletonBase {
    public static LaunchHelper obtain() {
        return (LaunchHelper) getInstance(LaunchHelper.class);
    }

    public void launch(Context con, String url) {
        startWithItem(con, url, null);
    }

    public void openScreen(Context context, String url, String title, String message) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 196), url);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 200), title);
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
                ShareItem item = new ShareItem();
                item.url = url;
                item.message = message;
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 26), item);
                context.startActivity(intent);
            }
        });
    }

}
